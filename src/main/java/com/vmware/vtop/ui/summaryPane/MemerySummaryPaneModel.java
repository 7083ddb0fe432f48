/*
 * Builds the memory heading: the base row, with its last pair switched to memory overcommit
 * averages through getMemLoadAverage, followed by a five-row table for PMEM, PSHARE, SWAP, ZIP and
 * MEMCTL. All values come from the no-name object of the PMem type through getHeadValue. The PMem
 * type is cached in _memPerfType the first time getMemPerfType runs. getHeadingText resolves it
 * before getText, because getText calls getMemLoadAverage, which reads the field directly. The
 * exposed counters are all PMem counters of that object.
 */
package com.vmware.vtop.ui.summaryPane;

import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.SnapshotReader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Set;

public class MemerySummaryPaneModel  extends DefaultSummaryPaneModel implements
      SummaryPaneModel
{
   /**
    * Set only while null, so after updateSnapshot it keeps the type resolved from the first
    * reader.
    */
   PerfObjectType _memPerfType = null;

   /**
    * Static formats are shared by every instance. _format rounds to whole numbers, so 1234.56
    * gives "1235", and _format2 keeps two decimals.
    */
   static DecimalFormat _format = new DecimalFormat("0");
   static DecimalFormat _format2 = new DecimalFormat("0.00");
   
   public MemerySummaryPaneModel(SnapshotReader snapshotReader)
   {
      super(snapshotReader);
   }

   public MemerySummaryPaneModel()
   {

   }

   @Override
   public void updateSnapshot(SnapshotReader snapshotReader)
   {
      super.updateSnapshot(snapshotReader);
      getMemPerfType();
   }

   @Override
   public String getHeadingText()
   {
      // As in the base class, no snapshot gives no heading.
      if (_snapshotReader == null)
      {
         return null;
      }
      // This must come before getText, whose getMemLoadAverage call needs _memPerfType.
      getMemPerfType();
      getText();
      getMemText();
      return _buf.toString();
   }

   /**
    * Each row alternates values with the label that follows them. Because newRowStr gives every
    * string its own cell, a value and its label sit in adjacent cells. The PMEM row's 9 strings
    * become one header cell and 8 data cells.
    */
   private void getMemText()
   {
      append("<table cellpadding=1>");
      ArrayList<String> displayList = new ArrayList<String>();

      displayList.add("PMEM  /MB:");
      displayList.add(getHeadValue(_memPerfType,"PMEM total",_format));
      displayList.add("total:");
      displayList.add(getHeadValue(_memPerfType,"PMEM vmk",_format));
      displayList.add("vmk,");
      displayList.add(getHeadValue(_memPerfType,"PMEM other",_format));
      displayList.add("other,");
      displayList.add(getHeadValue(_memPerfType,"PMEM free",_format));
      displayList.add("free");
      
      append(newRowStr(displayList));
    
      displayList = new ArrayList<String>();
      displayList.add("PSHARE/MB:");
      displayList.add(getHeadValue(_memPerfType,"PSHARE shared",_format));
      displayList.add("shared,");
      displayList.add(getHeadValue(_memPerfType,"PSHARE common",_format));
      displayList.add("common:");
      displayList.add(getHeadValue(_memPerfType,"PSHARE saving",_format));
      displayList.add("saving");
      
      append(newRowStr(displayList));
      displayList = new ArrayList<String>();

      displayList.add("SWAP  /MB:");
      displayList.add(getHeadValue(_memPerfType,"SWAP curr",_format));
      displayList.add("curr,");
      displayList.add(getHeadValue(_memPerfType,"SWAP rclmtgt",_format));
      displayList.add("rclmtgt:");
      // The swap read and write rates keep two decimals, while the sizes are rounded to whole
      // megabytes.
      displayList.add(getHeadValue(_memPerfType,"SWAP r/s",_format2));
      displayList.add("r/s");
      displayList.add(getHeadValue(_memPerfType,"SWAP w/s",_format2));
      displayList.add("w/s");
      
      append(newRowStr(displayList));
      displayList = new ArrayList<String>();

      displayList.add("ZIP   /MB:");
      displayList.add(getHeadValue(_memPerfType,"ZIP zipped",_format));
      displayList.add("zipped,");
      displayList.add(getHeadValue(_memPerfType,"ZIP saved",_format));
      displayList.add("saved ");
      
      append(newRowStr(displayList));
      displayList = new ArrayList<String>();
      
      displayList.add("MEMCTL/MB:");
      displayList.add(getHeadValue(_memPerfType,"MEMCTL curr",_format));
      displayList.add("curr,");
      displayList.add(getHeadValue(_memPerfType,"MEMCTL target",_format));
      displayList.add("target,");
      displayList.add(getHeadValue(_memPerfType,"MEMCTL max",_format));
      displayList.add("max ");
      
      append(newRowStr(displayList));
      append("</table>");
   }

   private PerfObjectType getMemPerfType()
   {
      if (_memPerfType == null)
      {
         _memPerfType = _snapshotReader
         .getObjectManagerReader().getType("PMem");
      }
      return _memPerfType;
   }
   
   @Override
   protected String getMemLoadAverage()
   {
      String[] memLoadArray =
      {
            "", "", ""
      };
      // Relies on _memPerfType, which getHeadingText, updateSnapshot and
      // getExposedCounterInstancesFromSummary set; the constructors leave it null.
      memLoadArray[0] = getHeadValue(_memPerfType, "MEM overcommit avg (1m)", _format2);
      memLoadArray[1] = getHeadValue(_memPerfType, "MEM overcommit avg (5m)", _format2);
      memLoadArray[2] = getHeadValue(_memPerfType, "MEM overcommit avg (15m)", _format2);
      
      // The result is never null, so getText always shows the overcommit pair for this class.
      // Missing counters leave empty slots, such as "1.02, , ".
      return (memLoadArray[0] + ", " + memLoadArray[1] + ", " + memLoadArray[2]);
   }

   @Override
   public Set<CounterInstance> getExposedCounterInstancesFromSummary(SnapshotReader snapshot)
   {
      // The type comes from the cached field. Once it is set, the snapshot argument only supplies
      // the object snapshots.
      return getExposedCounterInstancesByType(
            snapshot,getMemPerfType());
   }

}
