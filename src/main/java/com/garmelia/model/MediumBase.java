/*
 * Abstract media attachment whose kind is derived from its content type through the Type enum.
 * Type also maps file names and extensions to a kind, and each kind carries a colour, an icon and
 * a progress drawable for display. The file name comes from the display value, or from the URI
 * when that is empty, cut after the last slash.
 */
package com.garmelia.model;

import android.text.TextUtils;

import com.garmelia.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public abstract class MediumBase extends BaseObject {

	public enum Type {
		/**
		 * Extension lists are lowercase and comma-separated. OTHER has an empty content-type
		 * prefix, so startsWith matches it for any type; it works as a fallback only because
		 * values() tests IMAGE and VIDEO first.
		 */
		IMAGE("bmp,gif,jpg,jpeg,png", "image/", R.color.medium_img, R.drawable.ic_medium_img, R.drawable.medium_progress_other),
		VIDEO("mpg,mpeg,mov,mp4,avi,wmv,m4p,mp2,mpe,mpv,3gp", "video/", R.color.medium_video, R.drawable.ic_play_video, R.drawable.medium_progress_other),
		OTHER("ai,cdr,eml,psd,svg", "", R.color.medium_other, R.drawable.ic_medium_other, R.drawable.medium_progress_other);

		private final List<String> exts;
		private final String contentType;
		private final int colorId;
		private final int iconId;
		private final int progressId;

		Type(String exts, String contentType, int colorId, int iconId, int progressId) {
			this.exts = Arrays.asList(exts.split(","));
			this.contentType = contentType;
			this.colorId = colorId;
			this.iconId = iconId;
			this.progressId = progressId;
		}

		public String getContentType() {
			return contentType;
		}

		public int getColorId() {
			return colorId;
		}

		public int getIconId() {
			return iconId;
		}

		public int getProgressId() {
			return progressId;
		}

		public static Type fromFileName(String fileName) {
			Type type = checkFileName(fileName);
			return type == null ? OTHER : type;
		}

		public static String contentTypeFromExtension(String fileName) {
			String result = null;
			int dotIndex = fileName.lastIndexOf('.');
			if (dotIndex != -1) {
				String extension = fileName.substring(dotIndex + 1);
				if (!TextUtils.isEmpty(extension)) {
					for (Type type : Type.values()) {
						// The extension is matched without lowercasing, unlike checkFileName.
						// "a.png" gives "image/png", "a.psd" gives "psd" because OTHER's prefix is
						// empty, and "A.PNG" gives null.
						if (type.exts.contains(extension)) {
							result = type.contentType + extension;
							break;
						}
					}
				}
			}
			return result;
		}

		public static Type fromContentType(String contentType) {
			Type result = OTHER;
			if (!TextUtils.isEmpty(contentType)) {
				for (Type type : Type.values()) {
					// The content type is lowercased before matching, so "Image/PNG" resolves to
					// IMAGE. Null or empty input falls back to OTHER.
					if (contentType.toLowerCase(Locale.getDefault()).startsWith(type.contentType)) {
						result = type;
						break;
					}
				}
			}
			return result;
		}

		/**
		 * Returns null when the name is empty, has no dot, or has an unlisted extension;
		 * fromFileName turns that null into OTHER.
		 */
		public static Type checkFileName(String fileName) {
			Type result = null;
			if (!TextUtils.isEmpty(fileName)) {
				String extension = getFileExtension(fileName);
				if (extension != null) {
					for (Type type : Type.values()) {
						if (type.exts.contains(extension)) {
							result = type;
							break;
						}
					}
				}
			}
			return result;
		}

		/**
		 * Takes the text after the last dot, lowercased: "archive.tar.GZ" gives "gz", a trailing
		 * dot gives "", and a name with no dot gives null.
		 */
		static String getFileExtension(String fileName) {
			String extension = null;
			int i = fileName.lastIndexOf(".");
			if (i >= 0) {
				extension = fileName.substring(i + 1).toLowerCase(Locale.US);
			}
			return extension;
		}
	}

	public Type getType() {
		return Type.fromContentType(getContentType());
	}

	public abstract String getDisplayValue();

	public abstract String getMediumURI();

	public abstract String getContentType();

	public boolean isImage() {
		return getType() == Type.IMAGE;
	}

	public boolean isVideo() {
		return getType() == Type.VIDEO;
	}

	public boolean isTypeOf(Type type) {
		return type == getType();
	}

	public String getFileName() {
		// Prefers the display value and uses the URI only when the display value is empty. The
		// part after the last slash is kept, e.g. "media/42/photo.jpg" gives "photo.jpg", and a
		// name with no slash is returned whole.
		String fileName = TextUtils.isEmpty(getDisplayValue()) ? getMediumURI() : getDisplayValue();
		if (TextUtils.isEmpty(fileName)) { return null; }
		int x = fileName.lastIndexOf("/");
		return fileName.substring(x + 1);
	}

	public String getFileExtension() {
		String fileName = getFileName();
		return fileName == null ? null : Type.getFileExtension(fileName);
	}

}
