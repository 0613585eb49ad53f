/*
 * Supplies the import factory for GeoLabelManager files: it builds a GeoLabelManager named after
 * the chosen file and gives the file filter used to pick such files. The filter's extension and
 * description come from SampleAppI18n keys.
 */
package com.ixnebex.examples.sampleApp.factories;

import com.ixnebex.examples.sampleApp.client.SampleAppI18n;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.factories.AbstractImportManagerFactory;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;

import javax.swing.filechooser.FileFilter;

import rma.util.RMAFilenameFilter;

/**
 * This class represents the factory used to import {@link com.ixnebex.examples.sampleApp.model.GeoLabelManager}s .
 *
 */
public class ImportGeoLabelManagerFactory extends AbstractImportManagerFactory {
	
	public ImportGeoLabelManagerFactory() {
		super();
	}
	
	@Override
	public Manager createManager(RmaFile rf) {
	
		String fileName = rf.getName();
		// The name is cut at the first dot, so "survey.v2.xml" becomes "survey" and a name with no
		// dot is kept whole.
		int idx = fileName.indexOf(".");
		String name = fileName;
		if (idx >= 0)
			name = fileName.substring(0, idx);
		GeoLabelManager mgr = new GeoLabelManager();
		mgr.setName(name);
		return mgr;
	
	}

	@Override
	public FileFilter getObjectFileFilter() {
		
		String extension = SampleAppI18n.getI18n("SampleApp.GeoLabel.FileFilter.Extension").getText();
		String descriiption = SampleAppI18n.getI18n("SampleApp.GeoLabel.FileFilter.Descritpion").getText();
		return new RMAFilenameFilter(extension, descriiption);
	}
}
