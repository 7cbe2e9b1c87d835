/*
 * Stores one attachment as plain fields with unchecked getters and setters. Two fields name the
 * owning table and row, one gives the annex type, and five describe the file: its name, address,
 * type, size and upload time.
 */
package com.tordevan.systemmanage.sysmaintain.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 业务附件
 */
public class PubAnnex implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private String maintable;

	private Integer maintableid;

	private Integer annextype;

	private String filename;

	private String fileaddress;

	private String filetype;

	/**
	 * An Integer, so a size above Integer.MAX_VALUE (about 2 GB in bytes) cannot be held. Nothing
	 * here fixes the unit.
	 */
	private Integer filesize;

	/**
	 * Kept by reference: the getter returns the same Date object that the setter received.
	 */
	private Date fileuptime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getMaintable() {
		return maintable;
	}

	public void setMaintable(String maintable) {
		this.maintable = maintable;
	}

	public Integer getMaintableid() {
		return maintableid;
	}

	public void setMaintableid(Integer maintableid) {
		this.maintableid = maintableid;
	}

	public Integer getAnnextype() {
		return annextype;
	}

	public void setAnnextype(Integer annextype) {
		this.annextype = annextype;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFileaddress() {
		return fileaddress;
	}

	public void setFileaddress(String fileaddress) {
		this.fileaddress = fileaddress;
	}

	public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public Integer getFilesize() {
		return filesize;
	}

	public void setFilesize(Integer filesize) {
		this.filesize = filesize;
	}

	public Date getFileuptime() {
		return fileuptime;
	}

	public void setFileuptime(Date fileuptime) {
		this.fileuptime = fileuptime;
	}

}
