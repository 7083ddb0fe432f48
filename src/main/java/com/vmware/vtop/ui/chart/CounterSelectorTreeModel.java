/*
 * Supplies a three-level Swing tree for one snapshot: object types under a fixed root, each type's
 * object snapshots, and each object's numeric, exportable counters as leaves. refreshData stores
 * the snapshot and rebuilds the whole tree from the root down. Each CounterSelectorTreeNode picks
 * from its user object which level it rebuilds. Siblings are sorted by display text through
 * TreeSet, and counter leaves carry a CounterInstanceNodeInfo that pairs the instance with its
 * counter. The TreeModel methods delegate to DefaultMutableTreeNode and keep no listeners.
 */
package com.vmware.vtop.ui.chart;

import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;
import com.vmware.vtop.data.reader.SnapshotReader;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CounterSelectorTreeModel implements TreeModel {

  /**
   * The fixed root; updateChildren recognises the top level by this node's identity.
   */
  protected final CounterSelectorTreeNode _rootNode = new CounterSelectorTreeNode("Object Types");

  /**
   * The snapshot read by every rebuild; all nodes of this model reach it through the inner class.
   */
  SnapshotReader _snapshot = null;

  public CounterSelectorTreeModel() {
  }

  public void refreshData(SnapshotReader snapshot) {
    _snapshot = snapshot;
    // A null snapshot is stored, but the current tree is left as it is.
    if (_snapshot != null) {
      _rootNode.updateChildren();
    }
  }

  /**
   * Listeners are neither stored nor notified, so rebuilds send no change events.
   */
  @Override
  public void addTreeModelListener(TreeModelListener l) {
  }

  @Override
  public Object getChild(Object parent, int index) {
    if (!(parent instanceof CounterSelectorTreeNode)) {
      return null;
    } else {
      return ((CounterSelectorTreeNode) parent).getChildAt(index);
    }
  }

  @Override
  public int getChildCount(Object parent) {
    if (!(parent instanceof CounterSelectorTreeNode)) {
      return 0;
    } else {
      return ((CounterSelectorTreeNode) parent).getChildCount();
    }
  }

  @Override
  public int getIndexOfChild(Object parent, Object child) {
    // Answers 0 rather than -1 when the parent or child is not one of this model's nodes.
    if (parent instanceof CounterSelectorTreeNode && child instanceof TreeNode) {
      return ((CounterSelectorTreeNode) parent).getIndex((TreeNode) child);
    } else {
      return 0;
    }
  }

  @Override
  public Object getRoot() {
    return _rootNode;
  }

  @Override
  public boolean isLeaf(Object node) {
    // Any object that is not one of this model's nodes is treated as a leaf.
    if (!(node instanceof CounterSelectorTreeNode)) {
      return true;
    } else {
      return ((CounterSelectorTreeNode) node).isLeaf();
    }
  }

  @Override
  public void removeTreeModelListener(TreeModelListener l) {
  }

  @Override
  public void valueForPathChanged(TreePath path, Object newValue) {
  }

  /**
   * A node's level follows its user object: the root itself, a PerfObjectType, a
   * PerfObjectSnapshotReader, or a CounterInstanceNodeInfo leaf, which updateChildren leaves
   * alone.
   */
  public class CounterSelectorTreeNode extends DefaultMutableTreeNode
          implements Comparable<CounterSelectorTreeNode> {
    private static final long serialVersionUID = 1L;

    public CounterSelectorTreeNode(Object userObject) {
      super(userObject);
    }

    public void updateChildren() {
      if (this == _rootNode) {
        updateRoot();
      } else if (userObject instanceof PerfObjectType) {
        updateObjectTypeNode();
      } else if (userObject instanceof PerfObjectSnapshotReader) {
        updateObjectNode();
      }
    }

    public void updateRoot() {
      Collection<PerfObjectType> types = _snapshot.getUsedPerfObjectTypes();
      // TreeSet orders the new children by display text, and nodes whose text compares equal keep
      // only the first one added; for example, two types with the same display name give one node.
      Set<CounterSelectorTreeNode> nodes = new TreeSet<CounterSelectorTreeNode>();
      for (PerfObjectType type : types) {
        CounterSelectorTreeNode node =
                new CounterSelectorTreeNode(type);
        nodes.add(node);
      }
      // Old children are dropped only after the new set is built, and each new child is filled
      // recursively before it is attached.
      removeAllChildren();
      for (CounterSelectorTreeNode node : nodes) {
        node.updateChildren();
        add(node);
      }
    }

    public void updateObjectTypeNode() {
      PerfObjectType type = (PerfObjectType) userObject;
      Collection<PerfObjectSnapshotReader> objs = _snapshot.getPerfObjectSnapshotOfType(type);
      Set<CounterSelectorTreeNode> nodes = new TreeSet<CounterSelectorTreeNode>();
      for (PerfObjectSnapshotReader obj : objs) {
        CounterSelectorTreeNode node =
                new CounterSelectorTreeNode(obj);
        nodes.add(node);
      }
      removeAllChildren();
      for (CounterSelectorTreeNode node : nodes) {
        node.updateChildren();
        add(node);
      }

    }

    public void updateObjectNode() {
      PerfObjectSnapshotReader obj = (PerfObjectSnapshotReader) userObject;
      PerfObjectType objType = obj.getPerfObject().getType();
      int oid = obj.getPerfObject().getOid();
      Set<Integer> cids = obj.getAllCids();
      // HashSet drops repeats of one counter instance, since CounterInstanceNodeInfo equality uses
      // only that instance.
      Set<CounterInstanceNodeInfo> counters = new HashSet<CounterInstanceNodeInfo>();
      for (Integer c : cids) {
        try {
          PerfCounter counter = objType.getCounter(c);
          // non-numeric counters fail in asSubclass and are skipped by the catch
          if (counter.getDerivedDataType().asSubclass(Number.class) == null) {
            continue;
          }
          // Counters lacking an export category or an export name are left out; the selected
          // list's label in CounterSelectorListModel is composed from both.
          if (counter.getExportCategory() == null || counter.getExportName() == null) {
            continue;
          }
          String name = counter.getDisplayName();
          if (name == null) {
            name = counter.getExportName();
          }
          CounterInstance ci =
                  new CounterInstance(oid, c);
          CounterInstanceNodeInfo info = new CounterInstanceNodeInfo(
                  ci, counter);

          counters.add(info);
        } catch (Exception e) {
          // A failure for one counter, including a failed asSubclass cast, skips only that
          // counter.
          continue;
        }
      }

      Set<CounterSelectorTreeNode> nodes = new TreeSet<CounterSelectorTreeNode>();
      for (CounterInstanceNodeInfo counter : counters) {
        CounterSelectorTreeNode node =
                new CounterSelectorTreeNode(counter);
        nodes.add(node);
      }

      removeAllChildren();
      // Counter leaves get no updateChildren call, because they have no children to build.
      for (CounterSelectorTreeNode node : nodes) {
        add(node);
      }
    }

    @Override
    public String toString() {
      if (userObject == null) {
        return "null";
      } else {
        if (userObject instanceof PerfObjectType) {
          return ((PerfObjectType) userObject).getDisplayName();
        } else if (userObject instanceof PerfObjectSnapshotReader) {
          String name = ((PerfObjectSnapshotReader) userObject).getPerfObject().getName();
          // An object with a null or empty name is shown as _Total.
          if (name != null && name.compareTo("") != 0) {
            return name;
          } else {
            return "_Total";
          }
        } else if (userObject instanceof CounterInstanceNodeInfo) {
          PerfCounter counter = ((CounterInstanceNodeInfo) userObject).getCounter();
          String name = counter.getDisplayName();
          // Falls back to the counter's internal name when it has no display name.
          if (name == null) {
            name = counter.getName();
          }
          return name;
        } else {
          return userObject.toString();
        }
      }
    }

    /**
     * Nodes compare by display text, which orders siblings in the TreeSets above; a null argument
     * sorts first.
     */
    @Override
    public int compareTo(CounterSelectorTreeNode o) {
      if (o == null) {
        return 1;
      } else {
        String s = this.toString();
        if (s == null) {
          return 1;
        } else {
          return s.compareTo(o.toString());
        }
      }
    }
  }

  /**
   * A leaf payload pairing a counter instance with its counter. Equality and hashing follow the
   * instance only, and a null instance hashes to 0.
   */
  public class CounterInstanceNodeInfo {
    CounterInstance _ci;

    PerfCounter _counter;

    public CounterInstanceNodeInfo(CounterInstance ci, PerfCounter c) {
      _ci = ci;
      _counter = c;
    }

    public CounterInstance getCounterInstance() {
      return _ci;
    }

    public PerfCounter getCounter() {
      return _counter;
    }

    @Override
    public int hashCode() {
      return _ci == null ? 0 : _ci.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if (obj == null) {
        return false;
      }
      if (getClass() != obj.getClass()) {
        return false;
      }
      return _ci.equals(((CounterInstanceNodeInfo) obj).getCounterInstance());
    }

  }
}
