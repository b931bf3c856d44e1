/*
 * Base for case documents that opens the attachment preview screen with the document's URI,
 * content type, message id and a display title. The title is the document title plus an extension
 * taken from the MIME type. The attachment icon is always the generic document drawable.
 */
package com.garmelia.model;

import com.garmelia.R;
import com.garmelia.api.Case;
import com.garmelia.api.Document;
import com.garmelia.ui.activity.base.BaseActivity;
import com.garmelia.ui.activity.cases.AttachmentPreviewActivity_;

public abstract class DocumentBase extends BaseObject {

	public void openDocument(Document document, Case patientCase, BaseActivity parent) {
		// The document passed in supplies every value, not this object. The message id is sent as
		// a string.
		AttachmentPreviewActivity_.intent(parent)
			.documentURI(document.getDocumentURI())
			.contentType(document.getContentType())
			.messageId(String.valueOf(document.getMessageId()))
			.documentTitle(document.getTitle() + getDocumentType(document.getContentType()))
			.start();
	}

	/**
	 *
	 * @param mimeType e.g. application/msword
	 * @return a dot followed by the part after the last slash, e.g. ".msword"
	 */
	private String getDocumentType(String mimeType) {
		// A type with no slash gives the whole string, e.g. "pdf" becomes ".pdf".
		return "." + mimeType.substring(mimeType.lastIndexOf('/')+1);
	}

	public int getAttachmentIcon() {
			return R.drawable.ic_attachment_document;
	}

}
