/*
 * Converts an object to Java-serialized bytes and back, using in-memory streams. Both directions
 * log failures and return null, so a null result may mean an error rather than a stored null.
 */
package com.alrovio.mobile.android.media.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class SerializerObject {

	public static byte[] serializeObject(Object o){  
		ByteArrayOutputStream bos = new ByteArrayOutputStream();       	
		try{
			ObjectOutput out = new ObjectOutputStream(bos);   
			out.writeObject(o);  
			// Closing flushes the object stream's buffered block data into bos; reading bos before
			// this could return truncated bytes.
			out.close();           
			return bos.toByteArray();
		}catch(IOException ex){     	
			Log.e("serializeObject", "error", ex);
		}  
		return null;
	}

	public static Object deserializeObject(byte[] b){
		Object object = null;
		try {
			// The constructor reads the stream header, so an array that is not serialized data
			// fails here with IOException and yields null.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
			object = in.readObject();     
			in.close();
		} catch(ClassNotFoundException cl){
			Log.e("deserializeObject", "class not found error", cl);
			return null;  
		}catch(IOException ex){
			Log.e("deserializeObject", "io error", ex);
			return null;
		}  
		return object;
	}
}
