/*
 * Converts between RmaFile objects and path strings relative to a base path for JAXB.
 * Unmarshalling resolves the string against the base and makes it canonical, and marshalling turns
 * the file's absolute path into one relative to the base.
 */
package com.ixnebex.io.jaxb;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import java.io.File;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import rma.util.RMAIO;

public class RmaFileRelativePathAdapter extends XmlAdapter<String, RmaFile>{
	
	public RmaFileRelativePathAdapter(){
		
	}
	
	public RmaFileRelativePathAdapter(String input){
		baseFile = input;
	}
	
	String baseFile;

	@Override
	public RmaFile unmarshal(String v) throws Exception {
		// With no base path nothing can be resolved, so an adapter built with the no-argument
		// constructor always yields null.
		if(baseFile == null)return null;
		if(v == null || v.isEmpty())return null;
		v = RMAIO.makeAbsolutePath(baseFile, v);
		v = new File(v).getCanonicalPath();
		return FileManagerImpl.getFileManager().getFile(v);
	}

	@Override
	public String marshal(RmaFile v) throws Exception {
		String r = "";
		// An empty string stands for either no base or no file.
		if(baseFile == null || v == null)return r;
		r = RMAIO.getRelativePath(baseFile, v.getAbsolutePath(), true, false);
		return r;
	}

	
}
