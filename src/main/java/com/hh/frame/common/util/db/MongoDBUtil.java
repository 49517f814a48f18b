package com.hh.frame.common.util.db;

import com.mongodb.BasicDBObject;
import com.mongodb.bulk.BulkWriteResult;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.InsertOneModel;
import com.mongodb.client.model.WriteModel;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.bson.conversions.Bson;
import org.bson.types.ObjectId;

/**
 * MongoDB工具类
 * 
 * 
 */
public class MongoDBUtil {

    /**
     * 根据_id更新数据
     * 
     * @param mongoCollection 集合
     * @param objectId 主键
     * @param newdoc 新的字段值
     * @return 新的字段值, _id格式不正确时返回null
     */
    public static Document updateCollectionDataById(MongoCollection<Document> mongoCollection, String objectId, Document newdoc) {

        ObjectId _idobj = null;
        try {
            // An objectId string that is not valid hex returns null without any update. The other
            // _id methods below throw on the same input instead.
            _idobj = new ObjectId(objectId);
        } catch (Exception e) {
            return null;
        }

        Bson filter = Filters.eq("_id", _idobj);

        // $set changes only the fields in newdoc. If no document matches, nothing happens and this
        // is not reported; newdoc is returned either way.
        mongoCollection.updateOne(filter, new Document("$set", newdoc));

        return newdoc;
    }

    /**
     * 根据_id删除数据
     * @param objectId  主键
     * @param mongoCollection mongo集合
     */
    public static int deleteCollectionDataByObjectId(MongoCollection<Document> mongoCollection, String objectId) {

        int count = 0;

        ObjectId _id = new ObjectId(objectId);
        Bson filter = Filters.eq("_id", _id);

        DeleteResult deleteResult = mongoCollection.deleteOne(filter);
        // deleteOne removes at most one document, so the count is 0 or 1.
        count = (int) deleteResult.getDeletedCount();

        return count;

    }


    /**
     * 根据_id查询数据
     * @param mongoCollection  集合
     * @param objectId 主键
     * @return 单行数据
     */
    public static Document findCollectionDataByObjectId(MongoCollection<Document> mongoCollection, String objectId) {

        ObjectId _idobj = new ObjectId(objectId);

        // Returns null when no document has this _id.
        Document myDoc = mongoCollection.find(Filters.eq("_id", _idobj)).first();


        return myDoc;

    }

    /**
     * 根据json字符串数据插入一条
     * @param mongoCollection 集合
     * @param jsonStr json字符串
     */
    public static void insertOne(MongoCollection<Document> mongoCollection, String jsonStr) {
        mongoCollection.insertOne(Document.parse(jsonStr));
    }

    /**
     * 根据json字符数组批量插入数据
     * @param mongoCollection 集合
     * @param listJsonStr 字符串列表
     */
    public static void insertListData(MongoCollection<Document> mongoCollection, List<String> listJsonStr) {

        List<Document> documentList = new ArrayList<Document>();

        for (String jsonStr : listJsonStr) {
            documentList.add(Document.parse(jsonStr));
        }

        // insertMany throws when the list is empty.
        mongoCollection.insertMany(documentList);

    }


    /**
     * 
     * @param mongoCollection 集合
     * @param listJsonStr 插入文档列表
     * @return 成功插入的文档数量
     */
    public static int bulkWriteInsert(MongoCollection<Document> mongoCollection, List<String> listJsonStr) {

        List<WriteModel<Document>> requests = new ArrayList<WriteModel<Document>>();

        for (String jsonStr : listJsonStr) {
            InsertOneModel<Document> iom = new InsertOneModel<Document>(Document.parse(jsonStr));
            requests.add(iom);
        }

        // bulkWrite is ordered by default and stops at the first failed insert. An empty request
        // list throws.
        BulkWriteResult bulkWriteResult = mongoCollection.bulkWrite(requests);

        return bulkWriteResult.getInsertedCount();
    }

    /**
     * 根据 filter过滤条件和 retCol返回字段查询
     * 
     * @param mongoCollection 集合
     * @param filter 过滤条件
     * @param retCol 返回的字段
     * @return
     */
    public static MongoCursor<Document> findCollectionData(MongoCollection<Document> mongoCollection, Bson filter, Bson retCol) {

        return mongoCollection.find(filter).projection(retCol).iterator();
    }

    /**
     * 根据 filter过滤条件查询
     * 
     * @param mongoCollection 集合
     * @param filter 过滤条件
     * @return
     */
    public static MongoCursor<Document> findCollectionData(MongoCollection<Document> mongoCollection, Bson filter) {

        // A null filter means match all documents.
        if (filter == null) {
            return mongoCollection.find().iterator();
        }

        return mongoCollection.find(filter).iterator();
    }

    /**
	 * 根据 filter 过滤条件和 pageNo 页码, pageSize 分页大小 查询集合数据 
	 * @param mongoCollection  集合
	 * @param filter 过滤条件
	 * @param pageNo 页码
	 * @param pageSize 分页大小
	 * @return
	 */
    public static MongoCursor<Document> findCollectionDataByPage(MongoCollection<Document> mongoCollection, Bson filter, int pageNo, int pageSize) {
        // Sorting on _id gives a stable order, so pages do not overlap or skip documents between
        // calls.
        Bson orderBy = new BasicDBObject("_id", 1); //根据_id，升序排序
        if (filter == null) {
            // pageNo starts at 1. For example, pageNo 3 with pageSize 20 skips 40 documents.
            // pageNo 0 gives a negative skip, and a large product overflows int.
            return mongoCollection.find().sort(orderBy).skip((pageNo - 1) * pageSize).limit(pageSize).iterator();
        }

        return mongoCollection.find(filter).sort(orderBy).skip((pageNo - 1) * pageSize).limit(pageSize).iterator();
    }


    /**
     * 分页查询数据
     * @param mongoCollection 集合
     * @param filter 查询条件
     * @param pageNo 页码
     * @param pageSize 分页
     * @return 结果列表
     */
    public static List<String> findCollectionDataListByPage(MongoCollection<Document> mongoCollection, Bson filter, int pageNo, int pageSize) {

        MongoCursor<Document> cursor = findCollectionDataByPage(mongoCollection, filter, pageNo, pageSize);

        return toList(cursor);
    }

    /**
     * 分页查询数据
     * @param mongoCollection 集合
     * @param pageNo 页码
     * @param pageSize 分页
     * @return 结果列表
     */
    public static List<String> findCollectionDataListByPage(MongoCollection<Document> mongoCollection, int pageNo, int pageSize) {

        MongoCursor<Document> cursor = findCollectionDataByPage(mongoCollection, null, pageNo, pageSize);

        return toList(cursor);
    }



    /**
     * 根据条件查询数据
     * @param mongoCollection  集合
     * @param filter 查询条件
     * @return  结果 list
     */
    public static List<String> findCollectionDataList(MongoCollection<Document> mongoCollection, Bson filter) {

        MongoCursor<Document> cursor = findCollectionData( mongoCollection,  filter);

        return toList(cursor);
    }
    /**
     * 查询全部数据
     * @param mongoCollection  集合
     * @return  结果 list
     */
    public static List<String> findCollectionDataList(MongoCollection<Document> mongoCollection) {

        MongoCursor<Document> cursor = findCollectionData( mongoCollection,  null);

        return toList(cursor);
    }


    /**
     * MongoCursor 转换为list
     * @param cursor MongoCursor
     * @return 结果字符串list
     */
    public static List<String> toList(MongoCursor<Document> cursor) {
        List<String> resList = new ArrayList<String>();

        while (cursor.hasNext()) {
            Document document = cursor.next();
            // _id is removed only when it is an ObjectId; other _id types stay in the JSON. The
            // cursor is not closed here.
            if (document.get("_id") != null && document.get("_id") instanceof ObjectId) {
                document.remove("_id");
            }
            resList.add(document.toJson());
        }

        return resList;
    }


    /**
     * 获取文档数量
     * @param mongoCollection 集合
     * @return 文档数量
     */
    public static long getCount(MongoCollection<Document> mongoCollection) {
      // count() returns the total number of documents in the collection, with no filter.
      return  mongoCollection.count();
    }
    /**
     * 执行mongoDB指令
     * @param database 数据库
     * @param commondJson 指令字符串
     * @return 结果
     */
    public static  Document runCommand(MongoDatabase database, String commondJson) {
        return  database.runCommand(Document.parse(commondJson));
    }
}
