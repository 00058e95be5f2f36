/*
 * Keeps an in-memory map of objects for one named cache and saves the whole map as a single
 * cache.dat file under the app's cache directory. The constructor loads that file if it is
 * present. Puts stay in memory until a put with isCommit, or a call to commit, rewrites the file.
 */
package com.vellelia.htv.Util;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

public class CacheObj {
 
 private String cacheName;
 private UtilFileObject cacheFile;
 private HashMap<String, Object> cache;
 private String firstLevelCacheDir;

  
 public CacheObj(Context context,String name) {
  
	  cacheName = name;
	  
	  // Each name gets its own directory, <cacheDir>/<name>/cache. A missing directory is created
	  // below, and the map then starts empty.
	  firstLevelCacheDir =  context.getCacheDir()+"/"+cacheName+"/cache";
	  File dir =  new File(firstLevelCacheDir);
	  if(dir.isDirectory()){
	  
		  File cacheDat =  new File(firstLevelCacheDir +"/cache.dat");
		  if(cacheDat.isFile()){
			
			  cacheFile  = new UtilFileObject(firstLevelCacheDir+"/cache.dat");
			  cache = (HashMap<String, Object>) cacheFile.read();
		  }else{
			  cacheFile = null;
			  cache =  new HashMap<String, Object>();
		  }
			 
	  }else{ 
		  new File(firstLevelCacheDir).mkdirs() ;
		  cacheFile = null;
		  cache =  new HashMap<String, Object>();
	  }
  
  }
   
	 public String getcacheId() {
		  return cacheName;
	}
	 
	 public String getcachePath() {
		
		return firstLevelCacheDir;
	}
  
	 /**
	  * Returns false if anything throws, including the write. Without isCommit it returns true
	  * after only the in-memory change.
	  */
	 public boolean put(String id,Object data,boolean isCommit){
		 
		 boolean saved = false;
		  
		try {
			
			// keys are stored as the id itself
			  
			  cache.put(id,data); 
			  
		 	 if(isCommit){
			
				   if(cacheFile == null){
					   cacheFile = new UtilFileObject (firstLevelCacheDir+"/cache.dat");
				   }else{
					   cacheFile.delete();
				   }
				   
				  	saved = cacheFile.write(cache);
	  
			 }else{
				
				 saved = true;
			 }
		  	 
		} catch (Exception e) {
			saved = false;
		}
	 return saved;
	}
  

	 public Object get(String id){
	  
	  Object data = null;
	  try {
		
		  if(id!=null){
			  data = cache.get(id);
		  }else{
			  data = null;
		  }
		  
	  } catch (Exception e) {
		  data = null;
	  }
	  return data;
	 }
	 
	 /**
	  * Unlike put, this does not catch exceptions from the delete or the write, so they reach the
	  * caller.
	  */
	 public boolean commit(){
		 boolean committed  = false;
		 
		 if(cacheFile == null){
			 cacheFile = new UtilFileObject (firstLevelCacheDir+"/cache.dat");
		  }else{
			 cacheFile.delete();
		  }
		 committed  = cacheFile.write(cache);
		return committed; 
	 }
	 
 
}
