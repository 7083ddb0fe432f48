package com.vmware.vtop.ui.table;

import javax.swing.ImageIcon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A Tree Node for left tree panel
 *
 */
public class TTreeNode {
	protected static Log _logger = LogFactory.getLog(TTreeNode.class);

	private long _ID = 0;
    /** GID is group id that under which this entity belong to,<br>
     * for ESX host, set this as own ID, for VM, set this as host id */
    private long _GID = 0;
	private String _Name = null;
	private ImageIcon _imageIcon = null;

	/**
	 * The icon may be null, since TDataModel passes whatever createImageIcon returned.
	 */
	public TTreeNode(long ID, long GID, String Name, ImageIcon imageIcon) {
		_ID = ID;
		_GID = GID;
		_Name = Name;
		_imageIcon = imageIcon;
	}

	public void setID(long ID) {
		this._ID = ID;
	}

	public void setGID(long GID) {
		this._GID = GID;
	}
	
	public void setName(String Name) {
		this._Name = Name;
	}
	
	public long getID(){
		return _ID;
	}

	public long getGID(){
		return _GID;
	}
	
	public String getName() {
		return _Name;
	}

	public ImageIcon getImageIcon() {
		return _imageIcon;
	}
	
	public void setImageIcon(ImageIcon imageIcon) {
		this._imageIcon = imageIcon;
	}

	/**
	 * A tree shows this string as the node label, for example "RHEL5(GID:6624155)".
	 */
	@Override
	public String toString() {
		return _Name + "(GID:" + getGID() + ")";
	}
}
