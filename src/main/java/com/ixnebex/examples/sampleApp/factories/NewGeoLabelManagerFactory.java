package com.ixnebex.examples.sampleApp.factories;

import com.ixnebex.commands.AbstractNewManagerCommand;
import com.ixnebex.examples.sampleApp.client.SampleAppI18n;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.factories.AbstractNewManagerFactory;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

/**
 * 
 * This class represents the factory used to create a {@link Project}'s {@link GeoLabelManager}.
 *
 */
public class NewGeoLabelManagerFactory extends AbstractNewManagerFactory {
	
	public NewGeoLabelManagerFactory() {
		super(SampleAppI18n.getI18n("SampleApp.GeoLabelManagerContainerNode"));
	}

	@Override
	protected AbstractNewManagerCommand createCommand(Project proj, String name, String desc, RmaFile file) {
		
		// The type, class and extension returned here describe the new manager; "xml" is the
		// extension of the file it is written to.
		return new AbstractNewManagerCommand(proj, name, desc, file) {

			@Override
			public String getManagerType() {
				return "GeoLabelManager";
			}
			
			@Override
			public String getManagerClass() {
				// The class name is given by reflection so it stays correct if GeoLabelManager is
				// renamed or moved.
				return GeoLabelManager.class.getName();
			}

			@Override
			public String getExtension() {
				return "xml";
			}
		};
	}

	@Override
	protected Class getManagerClass() {
		// The names of the managers of this class are the ones a new manager may not take, and
		// File > Open lists them.
		return GeoLabelManager.class;
	}

}
