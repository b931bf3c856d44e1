/*
 * Base for education content; opening it passes this object, cast to EducationContent, to the
 * education content screen.
 */
package com.garmelia.model;

import com.garmelia.api.EducationContent;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.activity.content.EducationContentActivity_;

public abstract class EducationContentBase extends BaseObject {

	public void openEducationContent(BaseActivity parent) {
		EducationContentActivity_.intent(parent).educationContent((EducationContent)this).start();
	}

}
