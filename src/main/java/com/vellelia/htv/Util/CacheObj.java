package com.vellelia.htv.Util;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

public class CacheObj {
 
 private String cacheName;
 private UtilFileObject cacheobj;
 private HashMap<String, Object> cache;
 private String firstLevelCacheDir;

  
 public CacheObj(Context con,String name) {
  
	  cacheName = name;
	  
	  firstLevelCacheDir =  con.getCacheDir()+"/"+cacheName+"/cache";
	  File f =  new File(firstLevelCacheDir);
	  if(f.isDirectory()){
	  
		  File cache_f =  new File(firstLevelCacheDir +"/cache.dat");
		  if(cache_f.isFile()){
			
			  cacheobj  = new UtilFileObject(firstLevelCacheDir+"/cache.dat");
			  cache = (HashMap<String, Object>) cacheobj.read();
		  }else{
			  cacheobj = null;
			  cache =  new HashMap<String, Object>();
		  }
			 
	  }else{ 
		  new File(firstLevelCacheDir).mkdirs() ;
		  cacheobj = null;
		  cache =  new HashMap<String, Object>();
	  }
  
  }
   
	 public String getcacheId() {
		  return cacheName;
	}
	 
	 public String getcachePath() {
		
		return firstLevelCacheDir;
	}
  
	 public boolean put(String id,Object data,boolean isCommit){
		 
		 boolean s = false;
		  
		try {
			
			// keys are stored as the id itself
			  
			  cache.put(id,data); 
			  
		 	 if(isCommit){
			
				   if(cacheobj == null){
					   cacheobj = new UtilFileObject (firstLevelCacheDir+"/cache.dat");
				   }else{
					   cacheobj.delete();
				   }
				   
				  	s = cacheobj.write(cache);
	  
			 }else{
				
				 s = true;
			 }
		  	 
		} catch (Exception e) {
			s = false;
		}
	 return s;
	}
  

	 public Object get(String id){
	  
	  Object obj = null;
	  try {
		
		  if(id!=null){
			  obj = cache.get(id);
		  }else{
			  obj = null;
		  }
		  
	  } catch (Exception e) {
		  obj = null;
	  }
	  return obj;
	 }
	 
	 public boolean commit(){
		 boolean com  = false;
		 
		 if(cacheobj == null){
			 cacheobj = new UtilFileObject (firstLevelCacheDir+"/cache.dat");
		  }else{
			 cacheobj.delete();
		  }
		 com  = cacheobj.write(cache);
		return com; 
	 }
	 
 
}
