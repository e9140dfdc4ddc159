/*
 * Maps a file extension to a cover drawable id, ignoring case. Any unmatched type, including null,
 * falls back to the unknown cover.
 */
package com.galmetra.android.defaults.activity.search.util;

import com.galmetra.android.defaults.R;

public class KmFileTypeUtil{
	/**
	 * 根据文件后缀名获取文件图片
	 */
	public static int getFileTypeCover(final String fileType){
		// The literal is always the receiver, so a null fileType makes every test false and
		// reaches the default instead of throwing. For example, "DOCX" returns the doc cover.
		if("doc".equalsIgnoreCase(fileType) || "docx".equalsIgnoreCase(fileType)){
			return R.drawable.km_file_cover_doc;
		}else if("pptx".equalsIgnoreCase(fileType) || "ppt".equalsIgnoreCase(fileType)){
			return R.drawable.km_file_cover_ppt;
		}else if("pdf".equalsIgnoreCase(fileType)){
			return R.drawable.km_file_cover_pdf;
		}else if("mp4".equalsIgnoreCase(fileType)){
			return R.drawable.km_file_cover_mp4;
		}else if("mp3".equalsIgnoreCase(fileType)){
			return R.drawable.km_file_cover_mp3;
		}else if("zip".equalsIgnoreCase(fileType)){
			return R.drawable.km_file_cover_zip;
		}else{
			return R.drawable.km_file_cover_unknow;
		}
	}
}
