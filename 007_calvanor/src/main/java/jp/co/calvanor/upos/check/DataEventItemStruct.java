package jp.co.calvanor.upos.check;

import jp.co.calvanor.uposcommon.util.CommonStruct;

	/**
	 * One data-event item: the image bytes with their file index, FileID and tag data. Defaults
	 * are null data, index 0 and empty strings.
	 */
	public class DataEventItemStruct extends CommonStruct {
		/**  Imagedata  */
		private byte[] m_abyData = null;
		/**  Image index  */
		private int m_iFileIndex = 0;
		/**  FileID  */
		private String m_strFileID = "";
		/**  Imsge tag data */
		private String m_strImageTagData = "";

		/**
		 *  Set image data.
		 *  @param	abyData	Image data
		 *  */
		public void setImageData(byte[] abyData) {
			// The array reference is stored without a copy, so the caller and this item share the
			// same bytes.
			m_abyData = abyData;
		}
		/**
		 *  get image data.
		 *  @return Image data
		 *  */
		public byte[] getImageData() {
			return m_abyData;
		}
		
		/**
		 *  Set image index.
		 *  @param	iIndex	image index
		 *  */
		public void setFileIndex(int iIndex) {
			m_iFileIndex = iIndex;
		}
		/**
		 *  get index.
		 *  @return  Index
		 *  */
		public int getFileIndex() {
			return m_iFileIndex;
		}

		/**
		 *  Set FileID.
		 *  @param	strFileID	FileID
		 *  */
		public void setFileID(String strFileID) {
			// Stored as given; a null replaces the empty-string default and is returned by
			// getFileID().
			m_strFileID = strFileID;
		}
		/**
		 *  get FileID.
		 *  @return FileID
		 *  */
		public String getFileID() {
			return m_strFileID;
		}

		/**
		 *  Set image tag data.
		 *  @param	strTagData	Image tag data
		 *  */
		public void setImageTagData(String strTagData) {
			m_strImageTagData = strTagData;
		}
		/**
		 *  get Image tag data.
		 *  @return Image tag data
		 *  */
		public String getImageTagData() {
			return m_strImageTagData;
		}
	}
