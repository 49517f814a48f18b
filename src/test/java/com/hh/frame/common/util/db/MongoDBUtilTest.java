/*
 * Drives MongoDBUtil's insert, find, paging, update, delete, count and command helpers on one
 * collection. Each test gets a fresh in-memory MongoDB server, client and users collection from
 * start and releases them in stop.
 */
package com.hh.frame.common.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.Projections;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;

import org.bson.Document;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoDBUtilTest {
	private MongoServer server;
	private MongoClient client;
	private MongoDatabase db;
	private MongoCollection<Document> users;

	@Before
	public void start() {
		server = new MongoServer(new MemoryBackend());
		InetSocketAddress address = server.bind();
		client = MongoClients.create("mongodb://localhost:" + address.getPort());
		db = client.getDatabase("demo");
		users = db.getCollection("users");
	}

	@After
	public void stop() {
		// The client is closed before the server shuts down.
		client.close();
		server.shutdown();
	}

	@Test
	public void insertsFindsPagesUpdatesDeletesAndCounts() {
		MongoDBUtil.insertOne(users, "{\"name\": \"ann\", \"age\": 30}");
		MongoDBUtil.insertListData(users, Arrays.asList("{\"name\": \"bob\", \"age\": 40}", "{\"name\": \"cid\", \"age\": 50}"));
		assertEquals(2, MongoDBUtil.bulkWriteInsert(users, Arrays.asList("{\"name\": \"dan\", \"age\": 60}", "{\"name\": \"eve\", \"age\": 70}")));
		// The three insert helpers add 1 + 2 + 2 documents, and bulkWriteInsert returns how many
		// it inserted.
		assertEquals(5, MongoDBUtil.getCount(users));

		String annId = users.find(Filters.eq("name", "ann")).first().getObjectId("_id").toHexString();
		// Lookup by ObjectId takes the id's 24-character hex form.
		assertEquals("ann", MongoDBUtil.findCollectionDataByObjectId(users, annId).getString("name"));
		// _id为ObjectId时从结果中去掉
		assertEquals(Arrays.asList("{\"name\": \"dan\", \"age\": 60}", "{\"name\": \"eve\", \"age\": 70}"),
				MongoDBUtil.findCollectionDataList(users, Filters.gt("age", 50)));
		// Only the projected name field of the first match is read.
		assertEquals("cid", MongoDBUtil.findCollectionData(users, Filters.eq("age", 50), Projections.include("name")).next().getString("name"));
		// Paging is 1-based: page 2 of size 2 skips two documents in insertion order and returns
		// cid and dan.
		assertEquals(Arrays.asList("{\"name\": \"cid\", \"age\": 50}", "{\"name\": \"dan\", \"age\": 60}"),
				MongoDBUtil.findCollectionDataListByPage(users, 2, 2));
		// The filter age >= 40 matches bob, cid, dan and eve, so page 2 of size 3 skips three and
		// leaves eve.
		assertEquals(Collections.singletonList("{\"name\": \"eve\", \"age\": 70}"),
				MongoDBUtil.findCollectionDataListByPage(users, Filters.gte("age", 40), 2, 3));

		Document change = new Document("age", 31);
		// On success the update returns the change document it applied.
		assertEquals(change, MongoDBUtil.updateCollectionDataById(users, annId, change));
		// An id that is not a valid ObjectId yields null instead of an update.
		assertNull(MongoDBUtil.updateCollectionDataById(users, "not-an-id", change));
		assertEquals(Integer.valueOf(31), MongoDBUtil.findCollectionDataByObjectId(users, annId).getInteger("age"));
		// Delete returns the removed count: 1, then 0 once the document is gone.
		assertEquals(1, MongoDBUtil.deleteCollectionDataByObjectId(users, annId));
		assertEquals(0, MongoDBUtil.deleteCollectionDataByObjectId(users, annId));
		assertNull(MongoDBUtil.findCollectionDataByObjectId(users, annId));
		// Four of the five documents remain.
		assertEquals(4, MongoDBUtil.findCollectionDataList(users).size());

		// runCommand parses the JSON into a command; with ann deleted, the ages under 55 are bob's
		// 40 and cid's 50, so n is 2.
		Document count = MongoDBUtil.runCommand(db, "{\"count\": \"users\", \"query\": {\"age\": {\"$lt\": 55}}}");
		assertEquals(2, count.getInteger("n").intValue());
	}
}
