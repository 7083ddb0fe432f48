/*
 * Supplies hard-coded sample data for the table UI: a fixed host and VM tree with icons, two
 * preset detail table models, and expanded and rolled-up VM rows. Helpers find an object in a
 * snapshot by type name and object name, then read one counter from it. loadData is a private
 * check that loads type definitions, builds a repository and reads the logical CPU count from its
 * last snapshot. The icons are loaded once, in static initialisers, from resources next to
 * UIResources.
 */
package com.vmware.vtop.ui.table;

import com.vmware.vtop.VTopException;
import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.impl.PerfObjectTypeManager;
import com.vmware.vtop.data.impl.StatsRepository;
import com.vmware.vtop.data.reader.CounterReading;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;
import com.vmware.vtop.data.reader.SnapshotReader;
import com.vmware.vtop.ui.resources.UIResources;

import java.net.URL;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TDataModel {
	/**
	 * Last index passed to getDetailTableModel; 0 until one is requested.
	 */
	private static int tablecount = 0;

	/**
	 * Must stay declared before the icon fields, because createImageIcon logs through it during
	 * static initialisation.
	 */
	protected static Log _logger = LogFactory.getLog(TDataModel.class);

	/**
	 * Null when the resource is missing; the tree node then carries no icon.
	 */
	private final static ImageIcon hostIcon = createImageIcon("host.png");
	private final static ImageIcon poweronvmIcon = createImageIcon("virtualMachine-poweredOn.png");
	private final static ImageIcon nodeIcon = createImageIcon("range-realtime.png");
	
	@SuppressWarnings("unused")
	private void loadData() {
		PerfObjectTypeManager typeManager = new PerfObjectTypeManager();
		try {
			// A failure here is only logged, and the repository is still built from this manager.
			typeManager.init("resource/esxtop5");
		} catch (VTopException e) {
			_logger.error("Cannot load object type");
		}
		StatsRepository repo = new StatsRepository(typeManager, "Esxtop-TestHost1");
		// Looks for the "_Total" object of type "PCPU" and its "NumOfLCPUs" counter.
		Object value =  getValue(repo.getLastSnapshot(), "PCPU", "_Total", "NumOfLCPUs");
		if (value == null) {
			_logger.error("Can not get value from snapshot.");
		}
	}

    /**
     * Resolves the object id by name, then the counter id from the object's type, then reads it;
     * null when no reading exists for that counter.
     */
    private static Object getValue(SnapshotReader snap, String objType, String objectName, String counterName) {
        int oid = getOid(snap, objType, objectName);
        PerfObjectSnapshotReader obj = snap.getPerfObjectSnapshotReader(oid);
        int cid = getCid(obj, counterName);
        CounterReading r = obj.getCounterValue(cid);
        return r == null ? null : r.getValue();
    }

    private static int getCid(PerfObjectSnapshotReader obj, String counterName) {
        PerfCounter c = obj.getPerfObject().getType().getCounter(counterName);
        // -1 when the object's type defines no counter of that name.
        return c == null ? -1 : c.getCid();
    }

    /**
     * Scans every oid linearly and returns the first match in the set's iteration order, or -1 if
     * none matches. A null objectName matches only objects whose name is also null.
     */
    public static int getOid(SnapshotReader snap, String objType, String objectName) {
        Set<Integer> oids = snap.getAllOids();
        for (Integer oid : oids) {
            PerfObjectSnapshotReader obj = snap.getPerfObjectSnapshotReader(oid);
            PerfObjectType type = obj.getPerfObject().getType();
            // Case-sensitive type-name comparison; any nonzero result means a different type.
            if (objType.compareTo(type.getName()) != 0) {
                continue;
            }
            if (objectName == null && obj.getPerfObject().getName() == null) {
                return oid;
            } else if (objectName != null &&
                    objectName.equals(obj.getPerfObject().getName())) {
                return oid;
            }
        }
        
        return -1;
    }

	/**
	 * In the array, the first element becomes the parent and every later element a child; a nested
	 * array becomes a subtree headed by its own first element.
	 */
	public static DefaultMutableTreeNode getTreeHierarchy() {
		/* Hard code testing Data here: */
		Object[] HierarchyData = { new TTreeNode(0, 0, "Esx host:10.20.123.20", hostIcon),
		/* {ID, GID, name} */
		new TTreeNode(2, 2, "system", nodeIcon),
		new TTreeNode(3, 3, "vim", nodeIcon),
		new Object[] { new TTreeNode(6624155, 6624155, "RHEL5", poweronvmIcon),
		/* {ID, GID, name} */
		new TTreeNode(11, 6624155, "system", nodeIcon),
		new TTreeNode(12, 6624155, "idle", nodeIcon),
		new TTreeNode(13, 6624155, "vm1 data 3", nodeIcon),
		},
		new TTreeNode(888, 888, "slpd.594", nodeIcon),
		new TTreeNode(889, 889, "slpd.595", nodeIcon),
		new TTreeNode(890, 890, "slpd.597", nodeIcon),
		new TTreeNode(891, 891, "slpd.598", nodeIcon) };

		// Gives a root host node with seven children: system, vim, the RHEL5 subtree with three
		// children, and four slpd nodes.
		return processHierarchy(HierarchyData);
	}

	/**
	 * Build up the tree, it could be multi level
	 */
	private static DefaultMutableTreeNode processHierarchy(Object[] hierarchy) {
		// The array must be non-empty, since element 0 is always read as the parent.
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(hierarchy[0]);
		DefaultMutableTreeNode child;
		for (int i = 1; i < hierarchy.length; i++) {
			Object nodeSpecifier = hierarchy[i];
			// Nested arrays recurse, so any depth of nesting is accepted.
			if (nodeSpecifier instanceof Object[]) {
				child = processHierarchy((Object[]) nodeSpecifier);
			} else {
				child = new DefaultMutableTreeNode(nodeSpecifier);
			}
			node.add(child);
		}
		return (node);
	}

	/** Returns an ImageIcon, or null if the path was invalid. */
	private static ImageIcon createImageIcon(String path) {
		// The path is resolved relative to UIResources' package.
		URL imgURL = UIResources.class.getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			_logger.error("Can not find icon file under resources folder");
			return null;
		}
	}
	
	public static int getTableCount(){
		return tablecount;
	}

	/**
	 * Both models are rebuilt on each call. count must be 0 or 1; any other value throws an index
	 * exception after tablecount has already been set.
	 */
	public static DetailTableModel getDetailTableModel(int count){
		tablecount = count;
		/** Holds the actual table data for the top level. */
		DetailTableModel[] detailTopTableModelList = {			
			/* Model 1 */
			new DetailTableModel(new Object[][] {
				/* {ID, GID, NAME, NWLD, USED(%),   RUN(%),  SYS(%),   WAIT(%),  RDY(%),  IDLE,   OVRLP,   CSTP,   MLMTD,  SWPWT} */
				   {new Integer(2),new Integer(2),"system",6,new Float(0.05),0.00,576.03,0.00,0.00,0.00,0.00,0.00,0.00,0.00},
				   {new Integer(3),new Integer(3),"vim",1,new Float(0.00),0.00,0.00,96.02,0.00,0.00,0.00,0.00,0.00,0.00},
				   {new Integer(6624155),new Integer(6624155),"RHEL5",3,new Float(2.70),3.13,0.01,284.83,0.15,92.86,0.12,0.00,0.00,0.00},
				   {new Integer(888),new Integer(888),"slpd.594",49,new Float(0.00),0.00,0.00,0.00,0.00,0.00,0.00,0.00,0.00,0.00},
				   {new Integer(889),new Integer(889),"slpd.595",49,new Float(0.00),0.00,0.00,7777,0.00,0.00,0.00,0.00,0.00,0.00},
				   {new Integer(890),new Integer(890),"slpd.596",49,new Float(0.00),0.00,0.00,7777,0.00,0.00,0.00,0.00,0.00,0.00},
				   {new Integer(891),new Integer(891),"slpd.597",49,new Float(0.00),0.00,0.00,7777,0.00,0.00,0.00,0.00,0.00,0.00}			   	   
				},
				new String[] {
	                	"ID", 
	                    "GID",
	                    "NAME",
	                    "NWLD",
						"%USED",
						"%RUN",
						"%SYS",
						"%WAIT",
						"%RDY",
						"%IDLE",
						"%OVRLP",
						"%CSTP",
						"%MLMTD",
						"%SWPWT"
	                }	
			), 
			
			/* Model 2 */
			new DetailTableModel(new Object[][] {
				/* {ID, GID, NAME, NWLD, USED(%),   RUN(%),  SYS(%),   WAIT(%),  RDY(%),  IDLE,   OVRLP,   CSTP,   MLMTD,  SWPWT} */
				   {new Integer(2),new Integer(2),"system",7,new Float(0.05),0.00,576.03,7777,0.00,0.00,0.00,0.00,0.00,0.00},
				   {new Integer(3),new Integer(3),"vim",1,new Float(0.00),0.00,0.00,96.02,7777,0.00,0.00,0.00,0.00,0.00},
				   {new Integer(6624155),new Integer(6624155),"RHEL5",3,new Float(2.70),3.13,0.01,7777,0.15,92.86,0.12,0.00,0.00,0.00},
				   {new Integer(888),new Integer(888),"slpd.594",49,new Float(0.00),0.00,0.00,7777,0.00,0.00,0.00,0.00,0.00,0.00},
				   {new Integer(889),new Integer(889),"slpd.595",49,new Float(0.00),0.00,0.00,7777,0.00,0.00,0.00,0.00,0.00,0.00},
				   {new Integer(890),new Integer(890),"slpd.596",49,new Float(0.00),0.00,0.00,7777,0.00,0.00,0.00,0.00,0.00,0.00},
				   {new Integer(891),new Integer(891),"slpd.597",49,new Float(0.00),0.00,0.00,7777,0.00,0.00,0.00,0.00,0.00,0.00}			  	   
				},
				new String[] {
	                	"ID", 
	                    "GID",
	                    "NAME",
	                    "NWLD",
						"%USED",
						"%RUN",
						"%SYS",
						"%WAIT",
						"%RDY",
						"%IDLE",
						"%OVRLP",
						"%CSTP",
						"%MLMTD",
						"%SWPWT"
	                }	
			)
		};
		return detailTopTableModelList[count];
	}

	/**
	 * Three rows share GID 6624155, tying them to the RHEL5 node in the tree.
	 */
	public static Object[][] getexpandedVMData() {
		/** Holds the VM Data in the table of Expanded VM info */
		Object[][] datavm = {
			   /* {ID, GID, NAME, NWLD, USED(%),   RUN(%),  SYS(%),   WAIT(%),  RDY(%),  IDLE,   OVRLP,   CSTP,   MLMTD,  SWPWT} */
			   {new Integer(11),new Integer(6624155),"vmx",1,0.06,0.44,0.00,0.00,0.00,0.00,0.00,0.00,0.00,0.00,0.00},
			   {new Integer(12),new Integer(6624155),"mks:RHEL5",1,0.01,0.01,0.00,0.00,0.00,0.00,0.00,0.00,0.00,0.00,0.00},
			   {new Integer(13),new Integer(6624155),"vcpu-0:RHEL5",1,2.33,2.0,0.00,0.00,0.00,0.00,0.00,0.00,0.00,0.00,0.00}
			  };
		return datavm;
	}
	
	/** Holds the data for the VM's rolled up i.e displayed at top */
	public static Object[][] getRollupVMData() {
		// One row identical to the RHEL5 row in the first detail model.
		Object[][] dataroll = {
			{new Integer(6624155),new Integer(6624155),"RHEL5",3,new Float(2.70),3.13,0.01,284.83,0.15,92.86,0.12,0.00,0.00,0.00},
		};
		return dataroll;
	}
}
