/*
 * Abstract issue whose description text holds RTF-style markup. getContentDescriptionFormatted
 * strips the listed control words and braces and removes one leading space. It then converts
 * backslash-u decimal escapes into characters. IssueComparator orders issues by text, with issues
 * lacking text last.
 */
package com.garmelia.model;

import android.text.TextUtils;
import android.util.Log;

import com.garmelia.api.Issue;
import com.garmelia.api.IssueContent;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class IssueBase extends BaseObject {

	/**
	 * Ascending by text; a null issue or one with null text sorts after issues that have text.
	 */
	public static class IssueComparator implements Comparator<Issue> {
		@Override
		public int compare(Issue lhs, Issue rhs) {
			if (lhs != null && lhs.getText() != null) {
				if (rhs == null || rhs.getText() == null) { return -1; }
				return lhs.getText().compareTo(rhs.getText());
			} else {
				return 1;
			}
		}
	}

	public abstract IssueContent getContent();

	public String getContentDescription() {
		return getContent() == null ? null : getContent().getDescription();
	}

	public String getContentDescriptionFormatted() {
		String content = getContentDescription();
		if (!TextUtils.isEmpty(content)) {
			// Removes braces and the control words \pard, \par, \line and \li, with \pard tried
			// before \par. Example: "{\pard Hello\par}" becomes " Hello", then the leading space
			// is dropped to give "Hello".
			content = content.replaceAll("(\\\\pard|\\{|\\}|\\\\par|\\\\line|\\\\li)", "");
			if (content.startsWith(" ")) {
				content = content.substring(1);
			}
		}
		return formatUnicodeSymbols(content);
	}

	private String formatUnicodeSymbols(String text) {
		if (TextUtils.isEmpty(text)) { return text; }
		final String pattern = "\\\\[u|U][0-9]{3,}";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String replace = m.group();
			String code = m.group();
			if (code != null) {
				code = code.replaceAll("\\\\[u|U]", "");
				try {
					int c = Integer.parseInt(code);
					replace = String.valueOf((char) c);
				} catch (Exception e) {
					Log.w(getClass().getSimpleName(), e.getMessage(), e);
				}
			}
			m.appendReplacement(sb, replace);
		}
		m.appendTail(sb);
		return sb.toString();
	}

}
