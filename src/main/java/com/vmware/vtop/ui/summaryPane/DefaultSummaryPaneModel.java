/*
 * Base heading model: it accumulates HTML table markup in _buf and returns it from getHeadingText.
 * getText builds one row of label/value pairs: uptime, the count of VCPU objects, VMs, the VCPUs
 * named "vmx-vcpu…", and either a CPU load triple or a memory overcommit triple. The memory triple
 * appears when getMemLoadAverage, which subclasses may override, returns non-null. Values are
 * found by looking up a counter by display name on a type and reading it from that type's object
 * snapshots in the current SnapshotReader. Subclasses append their own tables after getText and
 * reuse getHeadValue, newRow, newRowStr and getExposedCounterInstancesByType. updateSnapshot swaps
 * the reader and starts a fresh buffer.
 */
package com.vmware.vtop.ui.summaryPane;

import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.CounterReading;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;
import com.vmware.vtop.data.reader.SnapshotReader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

public class DefaultSummaryPaneModel implements SummaryPaneModel
{
   /**
    * One label and its value. newRow renders these as a header cell followed by a data cell.
    */
   protected class DisplayPair
   {
     public String label;

     public String value;

     public DisplayPair(String plabel, String pvalue)
     {
        label = plabel;
        value = pvalue;
     }
   }

   protected SnapshotReader _snapshotReader = null;

   /**
    * Grows with each append. Only updateSnapshot replaces it, so each heading build after an
    * update adds to the same buffer.
    */
   protected StringBuffer _buf = new StringBuffer();

   protected static final String newDivider = "<tr><td colspan=8><font size =-1><hr>";

   protected static final String newLeftTable = "<tr><td colspan=4 align=left><table cellpadding=1>";

   protected static final String newRightTable = "<td colspan=4 align=left><table cellpadding=1>";

   protected static final String endTable = "</table>";

   public DefaultSummaryPaneModel(SnapshotReader snapshotReader)
   {
      _snapshotReader = snapshotReader;
   }

   public DefaultSummaryPaneModel()
   {

   }

   /**
    * Unlike updateSnapshot, this keeps the existing _buf content.
    */
   public void setSnapshot(SnapshotReader snapshotReader)
   {
      _snapshotReader = snapshotReader;
   }

   @Override
   public void updateSnapshot(SnapshotReader snapshotReader)
   {
      _buf = new StringBuffer();
      _snapshotReader = snapshotReader;
   }

   @Override
   public String getHeadingText()
   {
      // Without a reader there is nothing to read, so the heading is null and no markup is
      // appended.
      if (_snapshotReader == null)
      {
         return null;
      }
      getText();
      return _buf.toString();
   }
   
   public void getText()
   {
      append("<table cellpadding=1>");
      ArrayList<DisplayPair> displayList = new ArrayList<DisplayPair>();
      displayList.add(new DisplayPair("Uptime:", getUptime()));
      displayList.add(new DisplayPair("# of Worlds:", getWorldsNum()));
      displayList.add(new DisplayPair("# of VMs:", getVMNum()));
      displayList.add(new DisplayPair("# of VCPUs:", getVCPUNum()));
      String memLoadAverageStr = getMemLoadAverage();
      // The base getMemLoadAverage always returns null, so this class shows CPU load. An override
      // that returns text switches the last pair to memory.
      if (memLoadAverageStr == null)
      {
    	  displayList.add(new DisplayPair("CPU Load Average:",
    			  getCpuLoadAverage()));
      } else {
    	  displayList.add(new DisplayPair("MEM Overcommit Average", memLoadAverageStr));
    	  
      }
      append(newRow(displayList));
      append("</table>");
   }

   /**
    * Example: a raw uptime of 93,784,000,000 becomes 93,784 after the first division and 1,563
    * after dividing by 60. That gives min = 3, then 26 remaining gives hr = 2 and day = 1, so the
    * result is "1 days 2:3". Minutes are not zero-padded.
    */
   private String getUptime()
   {

      long uptime = _snapshotReader.getUptime();
      uptime = uptime / 1000000;
      uptime = uptime / 60;
      long min = uptime % 60;

      uptime = uptime / 60;
      long hr = uptime % 24;
      long day = uptime / 24;

      return (day + " days " + hr + ":" + min);

   }

   private String getWorldsNum()
   {
      int worldNum = 0;
      PerfObjectType vcpuType = _snapshotReader.getObjectManagerReader()
            .getType("VCPU");
      worldNum = _snapshotReader.getPerfObjectSnapshotOfType(vcpuType).size();
      return Integer.toString(worldNum);
   }

   /**
    * A missing counter leaves its slot empty, for example "0.52, , ".
    */
   private String getCpuLoadAverage()
   {
      String[] cpuLoadArray =
      {
            "", "", ""
      };
      PerfObjectType schedType = _snapshotReader.getObjectManagerReader()
            .getType("Sched");
      DecimalFormat format = new DecimalFormat("0.00");
      cpuLoadArray[0] = getHeadValue(schedType, "CPU load 1-minute average",
            format);
      cpuLoadArray[1] = getHeadValue(schedType, "CPU load 5-minute average",
            format);
      cpuLoadArray[2] = getHeadValue(schedType, "CPU load 15-minute average",
            format);

      return (cpuLoadArray[0] + ", " + cpuLoadArray[1] + ", " + cpuLoadArray[2]);
   }

   /**
    * Counts the SchedGroup objects whose VM counter reads "true", ignoring case. If the type has
    * no VM counter, the count is 0.
    */
   private String getVMNum()
   {
      int vmNum = 0;

      PerfObjectType schedType = _snapshotReader.getObjectManagerReader()
            .getType("SchedGroup");
      PerfCounter perfCounter = schedType.getCounterByDisplayName("VM");
      if (perfCounter != null)
      {
         int cid = perfCounter.getCid();
         Collection<PerfObjectSnapshotReader> groupReaders =
            _snapshotReader.getPerfObjectSnapshotOfType(schedType);
         for (PerfObjectSnapshotReader groupReader : groupReaders)
         {
            CounterReading counterReading = groupReader
                  .getCounterValue(cid);
            if (counterReading != null)
            {
               if (counterReading.getValue().toString()
                     .equalsIgnoreCase("true"))
               {
                  vmNum++;
               }
            }

         }

      }

      return Integer.toString(vmNum);
   }

   /**
    * Hook for subclasses. Returning non-null makes getText show a memory overcommit pair in place
    * of CPU load.
    */
   protected String getMemLoadAverage()
   {
	  return null;
   }
   
   /**
    * Counts only VCPU objects whose NAME starts with "vmx-vcpu". "# of Worlds" counts every VCPU
    * object.
    */
   private String getVCPUNum()
   {
      int vcpuNum = 0;
      PerfObjectType vcpuType = _snapshotReader.getObjectManagerReader()
            .getType("VCPU");
      PerfCounter perfCounter = vcpuType.getCounterByDisplayName("NAME");
      if (perfCounter != null)
      {
         int cid = perfCounter.getCid();
         Collection<PerfObjectSnapshotReader> vcpuReaders = 
            _snapshotReader.getPerfObjectSnapshotOfType(vcpuType);
         for (PerfObjectSnapshotReader vcpuReader : vcpuReaders)
         {
            CounterReading counterReading = vcpuReader
                  .getCounterValue(cid);
            if (counterReading != null)
            {
               if (counterReading.getValue().toString().startsWith("vmx-vcpu"))
               {
                  vcpuNum++;
               }
            }

         }

      }

      return Integer.toString(vcpuNum);
   }

   /**
    * Returns the formatted value from the first object of the type that has a null or empty name
    * and a non-null reading. It returns "" if the counter is missing or no such reading exists.
    */
   protected String getHeadValue(PerfObjectType perfObjectType, String displayName,
         DecimalFormat formatter)
   {
      PerfCounter perfCounter = perfObjectType
            .getCounterByDisplayName(displayName);
      if (perfCounter != null)
      {
         int cid = perfCounter.getCid();
         Collection<PerfObjectSnapshotReader> groupReaders = 
            _snapshotReader.getPerfObjectSnapshotOfType(perfObjectType);
         for (PerfObjectSnapshotReader groupReader : groupReaders)
         {
            String objName = groupReader.getPerfObject().getName();
            if((objName==null)||(objName.equals("")))
            {  
               CounterReading counterReading = groupReader
               .getCounterValue(cid);
               if (counterReading != null&&counterReading.getValue()!=null)
               {
                  return formatter.format(counterReading.getValue());
               }
            }
         }
      }

      return "";

   }

   protected synchronized void append(String str)
   {
      _buf.append(str);
   }

   /**
    * Each pair adds a right-aligned header cell and a data cell. For example, two pairs make one
    * <tr> with four cells.
    */
   protected static String newRow(ArrayList<DisplayPair> displayList)
   {
      String returnStr = "";
      for (int i = 0; i < displayList.size(); i++)
      {
         returnStr = returnStr + "<th nowrap align=right valign=top>"
               + "&nbsp;" + displayList.get(i).label + "&nbsp;";
         returnStr = returnStr + "<td nowrap ><font size =-0.2>"
               + displayList.get(i).value + "&nbsp;";
      }
      return "<tr>" + returnStr + "</tr>";
   }

   /**
    * The first string becomes the header cell and each later string gets its own right-aligned
    * cell. The list must hold at least one element, because index 0 is read unconditionally.
    */
   protected static String newRowStr(ArrayList<String> displayList)
   {
      String returnStr = "";
 
         returnStr = returnStr + "<th nowrap align=right valign=top>"
               + "&nbsp;" + displayList.get(0);
      
      for (int i = 1; i < displayList.size(); i++)
      {
         returnStr = returnStr + "<td nowrap align=right valign=top >"
               + "<font size =-0.2>" + displayList.get(i) + "&nbsp;";
      }
      return "<tr>" + returnStr + "</tr>";
   }

   /**
    * The base model exposes no counters.
    */
   @Override
   public Set<CounterInstance> getExposedCounterInstancesFromSummary(
         SnapshotReader snapshot)
   {
      TreeSet<CounterInstance> counters=new TreeSet<CounterInstance>();

      return counters;
   }

   /**
    * Finds the oid of an object with a null or empty name. If several match, the last one iterated
    * wins.
    */
   protected  Set<CounterInstance> getExposedCounterInstancesByType(
         SnapshotReader snapshot, PerfObjectType objType)
   {

      TreeSet<CounterInstance> counterInstances=new TreeSet<CounterInstance>();
      
      Collection<PerfObjectSnapshotReader> objReaders=
         snapshot.getPerfObjectSnapshotOfType(objType);
      int oid = -1;
      for(PerfObjectSnapshotReader objReader: objReaders)
      {
         String objName = objReader.getPerfObject().getName();
         if((objName == null) || (objName.equals("")))
         {
            oid = objReader.getPerfObject().getOid();
         }
      }

      // With no such object, the result is an empty set rather than instances with oid -1.
      if (oid < 0)
      {
         return counterInstances;
      }

      Collection<PerfCounter> counters = objType.getCounters();
      // Every counter of the type is paired with that single oid.
      for(PerfCounter counter : counters)
      {
         counterInstances.add(new CounterInstance(oid,counter.getCid()));
      }
      
      return counterInstances;
   }
}
