/*
 * Adapts a BaseTSDataSet, a collection of time-series records, to the project manager framework.
 * Most record operations go straight to the wrapped set, while this class handles the file, the
 * name, messages and the modified flag. The constructor registers this object as the record
 * creator, so the records the base set creates are TSRecordImpl objects tied to this manager.
 * readData() and saveData(file) open a reader or writer on the file, pass it to readData(reader)
 * or writeData(writer), and then close it. Records are matched to proxies by name plus parameter
 * name, both when filtering and when updateTSRecordVector adds missing records.
 */
package com.ixnebex.model;

import com.ixnebex.io.DssFileManager;
import com.ixnebex.io.DssFileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.message.Message;

import hec.heclib.util.HecTime;
import hec.model.BaseTSDataSet;
import hec.model.ITSDataSet;
import hec.model.RunTimeWindow;
import hec.model.TSManager;
import hec.model.TSRecord;
import hec.model.TSRecordCreator;
import hec.model.TSRecordProxy;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

public class TSDataSet extends AbstractManager implements ITSDataSet, TSRecordCreator
{
	/**
	 * Package-visible, so appendTSRecords can reach the base set of another TSDataSet.
	 */
	BaseTSDataSet m_baseTSDataSet = new BaseTSDataSet();

	public TSDataSet()
	{
		super();
		// Registered before any record exists, so every record the base set creates comes from
		// createTSRecord() here.
		m_baseTSDataSet.setTSRecordCreator(this); //set so attach record will return our TSRecordImpl
	}
	public boolean saveManager()
	{
		return saveData();
	}
	/**
	 * A null file returns false with nothing written. Otherwise the result is writeData's result,
	 * except that an IOException on close turns it to false even after a good write.
	 */
	public boolean saveData(RmaFile file)
	{
		if (file == null) {
			System.out.println("saveData("+getName()+")no file to save to");
			return false;
		}
		BufferedWriter buf = file.getBufferedWriter();
		System.out.println("saveData:writing "+file.getAbsolutePath());
		boolean rtn = writeData(buf);
		try {
			if (buf != null) buf.close();
		} catch (IOException e) {
			System.out.println("saveData:IOException on closing "+e);
			return false;
		}
		return rtn;	
	}
	
	public boolean initialize(RunTimeWindow rtw) 
	{
		return m_baseTSDataSet.initialize(rtw);
	}
	public TSRecord getTSRecordByPathParts(String fpart, String bpart)
	{
		return m_baseTSDataSet.getTSRecordByPathParts(fpart,bpart);
	}
	public TSRecord createTSRecord(String bpart, int variableId, String paramname) {
		return m_baseTSDataSet.createTSRecord(bpart,variableId, paramname);
	}
	public TSRecord createTSRecord(String fullName, String paramName) {
		return m_baseTSDataSet.createTSRecord(fullName,paramName);
	}
	public void clearTSRecordList()
	{
		m_baseTSDataSet.clearTSRecordList();
	}
	/**
	 * A null filter loads every record; otherwise only records that match a proxy by name and
	 * parameter name are loaded.
	 */
	public boolean loadFilteredTSRecords(Vector tsproxyFilterList) {
		if (tsproxyFilterList == null) return loadTSRecords();
		Vector<TSRecord> tsvec = getFilteredTSRecords(tsproxyFilterList);
		return loadTSRecords(tsvec);
	}
	public boolean loadTSRecords()
	{
		return m_baseTSDataSet.loadTSRecords();
	}
	public boolean loadTSRecords(Vector tsrecVec)
	{
		return m_baseTSDataSet.loadTSRecords(tsrecVec);
	}
	public TSRecord loadTSRecord(String fname, int variableId, String paramname)
	{
		return m_baseTSDataSet.loadTSRecord(fname,variableId, paramname);
	}
	public int getType()
	{
		return m_baseTSDataSet.getType();
	}
	public boolean setType(int t)
	{
		return m_baseTSDataSet.setType(t);
	}
	public boolean appendTSRecords(ITSDataSet tsdataset)
	{
		// The cast means the argument must be a TSDataSet; any other ITSDataSet implementation
		// throws ClassCastException.
		return m_baseTSDataSet.appendTSRecords(((TSDataSet)tsdataset).m_baseTSDataSet);
	}
	public TSRecord loadTSRecord(String fname, String bpart, String cpart)
	{
		return m_baseTSDataSet.loadTSRecord(fname,bpart, cpart);
	}
	public boolean checkFilteredTSRecords(Vector tsproxyFilterList) {
		if (tsproxyFilterList == null) return loadTSRecords();
		// With a non-null list, only the records that match a proxy are checked.
		Vector<TSRecord> tsvec = getFilteredTSRecords(tsproxyFilterList);
		return checkTSRecords(tsvec);
	}
	public boolean checkTSRecords(Vector tsrecVec) 
	{
		return m_baseTSDataSet.checkTSRecords(tsrecVec);
	}
	public boolean initialize(int date, int time, int timestepmin,int size, String daymonth) {
		return m_baseTSDataSet.initialize(date,time,timestepmin,size,daymonth);
	}
	public boolean reinitialize(RunTimeWindow rtw) {
		return m_baseTSDataSet.reinitialize(rtw);
	}
	/**
	 * Stores the path relative to the static current project, and getParentPath converts it back
	 * to absolute with that same project, not getProject().
	 */
	public void setParentPath(String parentPath, String parentClass) {
		m_baseTSDataSet.setParentPath(Project.getCurrentProject().getRelativePath(parentPath),parentClass);
	}
	public String getParentPath() {
		return Project.getCurrentProject().getAbsolutePath(m_baseTSDataSet.getParentPath());
	}
	public String getParentClassName() {
		return m_baseTSDataSet.getParentClassName();
	}
	public void shiftDataSet(HecTime earliestNewTime) 
	{
		m_baseTSDataSet.shiftDataSet(earliestNewTime);
	}
	public void shiftDataSet(RunTimeWindow timeWin) {
		m_baseTSDataSet.shiftDataSet(timeWin);
	}
	
	public void init()
	{
	}
	public Vector getTSRecords()
	{
		return m_baseTSDataSet.getTSRecords();
	}
	/**
	 * Works on a clone, so removing matched proxies never changes the caller's list. Each proxy
	 * matches at most one record, and results keep record-list order. Example: records [A/flow,
	 * A/flow, B/stage] with proxies [A/flow] give only the first A/flow. Records or proxies with a
	 * null name or null parameter name never match.
	 */
	public Vector getFilteredTSRecords(Vector filterList) 
	{
		Vector tmplist = (Vector)filterList.clone();
		Vector filteredList = new Vector();
		List tsRecordVector = m_baseTSDataSet.getTSRecordList();
		for (int i = 0; i < tsRecordVector.size(); i++) {
			TSRecord rec = (TSRecord) tsRecordVector.get(i);
			if ((rec != null) && (rec.getName() != null) && (rec.getParamName() != null)) { //is a TSRecord
				for (int j = 0; j < tmplist.size(); j++) {
					TSRecordProxy p = (TSRecordProxy) tmplist.elementAt(j);
					if ((p != null) && (p.getName() != null) && (p.getParamName() != null)) { //is a TSRecord proxy
						if ((p.getName().equals(rec.getName())) && (p.getParamName().equals(rec.getParamName()))) {
							//must be a match
							filteredList.addElement(rec);
							// Removing the matched proxy and breaking at once keeps the inner
							// index valid and shortens later scans.
							tmplist.removeElementAt(j); //cut the fat
							break;
						}
					}
				}
			}
		}
		return filteredList;
	}
	/**
	 * A null manager or null proxy list does nothing. For each proxy with no record of the same
	 * name and parameter name, it adds a TSRecordImpl whose index is the list size before the add;
	 * for example, with three records the new one gets index 3. The modified flag is set only when
	 * a record is added.
	 */
	public void updateTSRecordVector(TSManager manager) 
	{
		if (manager == null) return;
		Vector prxyvec = manager.getTSRecordProxies();
		if (prxyvec == null) return;
		List tsRecordVector = m_baseTSDataSet.getTSRecordList();
		for (int i = 0; i < prxyvec.size(); i++) {
			TSRecordProxy prxy = (TSRecordProxy) prxyvec.elementAt(i);
			if (prxy != null) {
				TSRecord rec = m_baseTSDataSet.getTSRecord(prxy.getName(), prxy.getParamName());
				if (rec == null) {
					int idx = tsRecordVector.size();
					rec = new TSRecordImpl(this, idx);
					rec.setName(prxy.getName());
					rec.setVariableId(prxy.getVariableId());
					rec.setParamName(prxy.getParamName());
					tsRecordVector.add(rec);
					this.setModified(true);
				}
			}
		}
	}
	public boolean writeTSRecords()
	{
		return m_baseTSDataSet.writeTSRecords();
	}
	public Hashtable getTSRecordSummaryTable(String d_part)
	{
		return m_baseTSDataSet.getTSRecordSummaryTable(d_part);
	}
	public TSRecord getTSRecord(String fullname, String paramname)
	{
		return m_baseTSDataSet.getTSRecord(fullname, paramname);
	}
	/**
	 * Returns false when no file is set. A failure to close the reader is printed but does not
	 * change the result; the "reading" line is printed after the read has finished.
	 */
	public boolean readData() {
		if (this.getFile() == null) return false;
		BufferedReader reader = this.getFile().getBufferedReader();
		boolean rtn = readData(reader);
		System.out.println("readData:reading "+this.getFile().getAbsolutePath());
		try {
			if (reader != null) reader.close();
		} catch (IOException e) {
			System.out.println("readData:failed to close "+this.getFile().getAbsolutePath() + " Error:"+e);
		}
		return rtn;
	}
	public int getTSRecordCount() { return m_baseTSDataSet.getTSRecordCount(); }
    public TSRecord getTSRecord(String name, int variableId) {return m_baseTSDataSet.getTSRecord(name, variableId);}
    /**
     * With no project, the name is returned unchanged.
     */
    public String getRelativePath(String fileName) 
    {
    	Project prj = this.getProject();
    	if (prj == null) return fileName;
    	return prj.getRelativePath(fileName,true);
    }
    public DssFileManager getDssFileManager() 
	{
		return DssFileManagerImpl.getDssFileManager();
	}
    /**
     * Normal and log messages both go to the manager's message list; error messages are added in
     * red.
     */
    public void printMessage(String msg)
    {
    	this.addMessage(msg);
    }
    public void printErrorMessage(String msg)
    {
		this.addMessage(new Message(msg, Color.red));
    }
    public void printLogMessage(String msg)
    {
   		this.printMessage(msg);
    }
	/**
	 * Every record made through this callback gets index 0, unlike updateTSRecordVector, which
	 * uses the record's position in the list.
	 */
	public TSRecord createTSRecord() {
		return new TSRecordImpl(this,0);
	}
	/**
	 * On success, a null, empty or "Untitled" name (any case) is replaced by the file name without
	 * its extension, so /data/flows.tsd gives "flows". With no file the blank name is kept. Then
	 * the description and last-modified time are copied and the modified flag is cleared. On
	 * failure nothing here changes.
	 */
	public boolean readData( BufferedReader input){
		boolean b = m_baseTSDataSet.readData(input);
		if (b){
			String name = m_baseTSDataSet.getName();
			if ( name == null || name.length() == 0 || name.equalsIgnoreCase("Untitled") ) {
				if (this.getFile() != null){
					String fileName = this.getFile().getAbsolutePath();
					name = RMAIO.getFileNameNoExtension(fileName);
				}
			}
			this.setName(name);
			this.setDescription(m_baseTSDataSet.getDescription());
			this.setLastModifiedTime(m_baseTSDataSet.getLastModifiedTime());
			this.setModified(false);
		}
		return b;
	}
	
	/**
	 * The last-modified time is written before the base data. A null writer returns false with
	 * nothing written, and the modified flag is cleared only when the write succeeds.
	 */
	public boolean writeData(BufferedWriter out){
		boolean b = false;
		if (out != null){
			writeLastModTime( out);
			b =  m_baseTSDataSet.writeData(out);
			if (b){
				this.setModified(false);
			}
		}
		
		return b;
	}

}
