/*
 * Packs a directory tree into a tar archive, optionally gzip-compressed, and unpacks such an
 * archive into an empty directory, using Apache Commons Compress. The File overloads check the
 * paths and that the archive name's suffix matches doZip, then open a file stream and delegate to
 * the stream overloads, which stack the gzip and tar streams. Packing walks the tree recursively
 * through pack and packFile, naming each entry by its path relative to the source root. Unpacking
 * reads entries one after another in unPack and writes each one under the target directory.
 */
package com.hh.frame.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileAlreadyExistsException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.io.FileUtils;

public class TarUtil {

	/**
	 * Suffix required when doZip is true; names are lower-cased before the check, so "OUT.TAR.GZ"
	 * also passes.
	 */
	private static String GZIPSUBBFIX=".tar.gz" ;
	/**
	 * Suffix required when doZip is false; "out.tar.gz" fails this check because it ends in ".gz",
	 * not ".tar".
	 */
	private static String TARSUBBFIX=".tar";
	
	/**
	 * 打包，并输出到目标文件
	 */
	public static void  tar(File sourceDir,File tarFile,boolean doZip) throws Exception{
		
		if(!sourceDir.exists()) throw new FileNotFoundException(sourceDir.getAbsolutePath());
		
		// A bare file name has no parent path, so the parent is taken from the absolute path.
		if(!tarFile.getAbsoluteFile().getParentFile().exists()) throw new FileNotFoundException(tarFile.getParent());
		
		if(doZip){//检查文件类型
			if(!tarFile.getName().toLowerCase().endsWith(GZIPSUBBFIX)) throw new FileNotFoundException(tarFile.getName()+",doZip=true,"+"需要传入文件格式为"+GZIPSUBBFIX);
		}else{
			if(!tarFile.getName().toLowerCase().endsWith(TARSUBBFIX)) throw new FileNotFoundException(tarFile.getName()+",doZip=false,"+"需要传入文件格式为"+TARSUBBFIX);
		}
		
		// Existing archives are never overwritten: the check runs before any stream is opened.
		if(tarFile.exists()) throw new FileAlreadyExistsException(tarFile.getAbsolutePath());
		
		FileOutputStream fos=null;
		try{
			fos=new FileOutputStream(tarFile);
			tar(sourceDir,fos,doZip);
		}finally{
			// Also closed here so the handle is released when tar throws; a null fos, left when
			// the open itself failed, is ignored by closeQuietly.
			IOUtils.closeQuietly(fos);
		}
	}
	
	
	/**
	 * 打成tar包，并且输出到指定输出流
	 * @param sourceDir
	 * @param tarOS
	 */
	public static void tar(File sourceDir,OutputStream tarOS,boolean doZip) throws Exception{
		
		if(!sourceDir.exists()) throw new FileNotFoundException(sourceDir.getAbsolutePath());
		TarArchiveOutputStream tos = null;
		BufferedOutputStream bos=null;
		GZIPOutputStream gos=null;
		try{
			// Plain mode writes tar bytes straight to tarOS; with doZip the chain is tar, then
			// gzip, then buffer, then tarOS, so the archive is compressed before it reaches the
			// caller's stream.
			if (!doZip) {//不用压缩，,普通TAR打包方式
				tos = new TarArchiveOutputStream(tarOS);
			} else {
				bos=new BufferedOutputStream(tarOS);
				gos= new GZIPOutputStream(bos);
				tos = new TarArchiveOutputStream(gos);
			}
			// GNU long-name mode lets entry names longer than the classic 100-character tar header
			// field be stored instead of failing.
			tos.setLongFileMode(TarArchiveOutputStream.LONGFILE_GNU);
			// The absolute root lets pack skip the root itself and lets packFile strip it from
			// each entry name, e.g. root /data/src and file /data/src/a/b.txt give entry a/b.txt.
			String rootPath=sourceDir.getAbsolutePath();
			pack(tos, sourceDir, rootPath);
		}finally{
			// The tar stream is closed first so it writes its end-of-archive records through the
			// gzip stream before that stream is closed.
			IOUtils.closeQuietly(tos);
			IOUtils.closeQuietly(bos);
			IOUtils.closeQuietly(gos);
		}
	}
	
	
	/**
	 * Only this overload checks the suffix against doZip; the empty-directory check happens in the
	 * stream overload it calls.
	 */
	public static void  unTar(File compressFile,File tarDir,boolean doZip) throws IOException{
		
		if(!compressFile.exists()) throw new FileNotFoundException(compressFile.getAbsolutePath());
		// isDirectory is false for a missing path, so this also rejects a target that does not
		// exist.
		if(!tarDir.isDirectory()) throw new FileNotFoundException(tarDir.getAbsolutePath()+" need a directory");
		
		if(doZip){//检查文件类型
			if(!compressFile.getName().toLowerCase().endsWith(GZIPSUBBFIX)) throw new FileNotFoundException(compressFile.getName()+",doZip=true,"+"需要传入文件格式为"+GZIPSUBBFIX);
		}else{
			if(!compressFile.getName().toLowerCase().endsWith(TARSUBBFIX)) throw new FileNotFoundException(compressFile.getName()+",doZip=false,"+"需要传入文件格式为"+TARSUBBFIX);
		}
		
		FileInputStream fis=null;
		try{
			fis=new FileInputStream(compressFile);
			unTar(fis, tarDir, doZip);
		}finally{
			IOUtils.closeQuietly(fis);
		}
	
	}
	
	/**
	 * 解压缩tar包，目标目录必须是空目录
	 * @param compressIS 包内容
	 * @param tarDir 解压目标目录
	 * @throws IOException
	 */
	public static void unTar(InputStream compressIS,File tarDir,boolean doZip) throws IOException{
		
		if(!tarDir.exists()) throw new FileNotFoundException(tarDir.getAbsolutePath()+"解压目录不存在");
		if(!tarDir.isDirectory()) throw new FileNotFoundException(tarDir.getAbsolutePath()+" need a directory");
		// Because the target starts empty, an existing path met in unPack can only have been
		// written earlier by the same archive.
		if(tarDir.list().length>0) throw new FileAlreadyExistsException(tarDir.getAbsolutePath()+":解压目录不为空");
		
		TarArchiveInputStream tais=null;
		GZIPInputStream 	  gis=null;
		BufferedInputStream   bis=null;
		try{
			// Mirror of the packing chain: with doZip the bytes are buffered, gunzipped and then
			// parsed as tar.
			if(!doZip){
				tais = new TarArchiveInputStream(compressIS);
			}else{
				bis=new BufferedInputStream (compressIS);
				gis = new GZIPInputStream(bis);
				tais = new TarArchiveInputStream(gis);
			}
			
			unPack(tais, tarDir);
		}finally{
			IOUtils.closeQuietly(tais);
			IOUtils.closeQuietly(gis);
			IOUtils.closeQuietly(bis);
		}
	}
	
	
	/**
	 * Entry data is read from tais itself, so each entry's bytes must be copied out before
	 * getNextTarEntry advances to the next header.
	 */
	private static void unPack(TarArchiveInputStream tais,File tarDir) throws IOException{
		
		TarArchiveEntry tae=null;
		while((tae=tais.getNextTarEntry())!=null){

			String 	filePath=tarDir.getAbsolutePath()+File.separator+tae.getName();
			// Backslashes in entry names (as packFile writes them under Windows) become folder separators.
			filePath = filePath.replaceAll("\\\\", "/");
			File 	dirFile = new File(filePath);
			//条目路径不得跳出解压目录
			if(!dirFile.getCanonicalPath().startsWith(tarDir.getCanonicalPath()+File.separator)) throw new IOException(tae.getName()+":illegal entry path");
			// A duplicate entry name in the archive also lands here, because the first copy
			// already exists on disk; a directory made earlier for a file entry's parent does not.
			if(dirFile.exists() && !(tae.isDirectory() && dirFile.isDirectory())) throw new FileAlreadyExistsException(dirFile.getAbsolutePath()+":解压后文件与目录中已有文件名称冲突");
			
			// File entries get their parent folders created first, because the archive may list a
			// file before its directory entry or omit that entry.
			if(tae.isDirectory()) {
				FileUtils.forceMkdir(dirFile);
			}else{//如果是文件,写入到磁盘上
				FileOutputStream fos=null;
				try{
					FileUtils.forceMkdirParent(dirFile);
					dirFile.createNewFile();
					fos=new FileOutputStream(dirFile);
					// Copying from a TarArchiveInputStream stops at the end of the current entry,
					// so only this entry's bytes are written.
					IOUtils.copy(tais, fos);
				}finally{
					IOUtils.closeQuietly(fos);
				}
			}
		}
	}
	
	/**
	 * 打包函数
	 * @param tos		
	 * @param file
	 * @param rootPath 指定打包跟目录
	 * @throws IOException
	 */
	private static void pack(TarArchiveOutputStream tos,File file,String rootPath) throws IOException{
		
		// The root gets no entry of its own, so unpacking places its contents directly in the
		// target directory.
		if (!file.getAbsolutePath().equals(rootPath)) {//略过跟目录
			packFile(tos, file, rootPath);
		}
		// A directory's own entry is written before its children are visited; listFiles returns
		// null on an I/O error, which the null check skips.
		if (file.isDirectory()){
			File[] files = file.listFiles();
			if(files != null && files.length > 0){
				for(File f : files){
					pack(tos, f, rootPath);
				}
			}
		}
	}
	
	/**
	 * 打包文件
	 * @param tos
	 * @param file
	 * @param rootPath
	 * @throws IOException
	 */
	private static void packFile(TarArchiveOutputStream tos,File file,String rootPath) throws IOException{
		 InputStream is=null;
		 FileInputStream fis=null;
		try {
			// The entry constructor takes size, modification time and the directory flag from the
			// file; only the name is replaced below.
			TarArchiveEntry 	entry = new TarArchiveEntry(file);
			
			// Appending the separator makes the cut drop it too, so entry names never start with
			// one.
			rootPath=rootPath+File.separator;
			// With root "D:\a", the file "D:\a\b\c.txt" becomes entry "b\c.txt"; only the prefix is
			// removed.
			entry.setName(file.getAbsolutePath().substring(rootPath.length()));
			tos.putArchiveEntry(entry);
			// Directory entries carry no body; for a file, its full contents are copied before
			// closeArchiveEntry pads the body to the tar block size.
			if(!file.isDirectory()){
				//只有文件才拷贝
				fis=new FileInputStream(file);
				is = new BufferedInputStream(new FileInputStream(file));
				IOUtils.copy(is, tos);
			}
			tos.flush();
			tos.closeArchiveEntry();
		}finally{
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(fis);
		}
	}
	
	/**
	 * Manual run that unpacks a fixed .tar.gz archive into a fixed directory and prints the stack
	 * trace on failure.
	 */
	public static void main(String[] args) {
		File dir=new File("D:\\测试中");
		File tarFile=new File("D:\\测试\\test2.tar.gz");
		FileOutputStream output=null;
		FileInputStream  input=null;
		try {
			unTar(tarFile, dir,true);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}finally{
			IOUtils.closeQuietly(output);
			IOUtils.closeQuietly(input);
		}
	}
}
