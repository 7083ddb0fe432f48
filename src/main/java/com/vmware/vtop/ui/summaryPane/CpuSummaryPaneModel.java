/*
 * Builds the HTML heading for a CPU summary: the base class's row, then a table with the per-LCPU
 * "PCPU USED%" and "PCPU UTIL%" readings and a second value for each, shown under "AVG:". The PCPU
 * and LCPU object types are looked up again each time a reader arrives, through the reader
 * constructor or updateSnapshot. Counter ids and the CounterInstance pairs are resolved only
 * during the first heading build, while _initial_flag is false, and are reused after that. It also
 * reports the counter instances the summary exposes: the Sched and PCPU counters of each type's
 * no-name object, every VCPU's NAME, and both LCPU percentages.
 */
package com.vmware.vtop.ui.summaryPane;

import com.vmware.vtop.data.CounterInstance;
import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.PerfObject;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.CounterReading;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;
import com.vmware.vtop.data.reader.SnapshotReader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CpuSummaryPaneModel extends DefaultSummaryPaneModel implements
      SummaryPaneModel
{
   /**
    * Resolved from the current reader by initPerfObjectType. The no-argument constructor leaves it
    * null until updateSnapshot runs.
    */
   private PerfObjectType _PCPU_perfObjType = null;

   private PerfObjectType _LCPU_perfObjType = null;

   /**
    * The oid/cid pair read for the USED average. It is resolved once and then reused for later
    * snapshots.
    */
   private CounterInstance _PCPU_USED_avg_ids;

   private CounterInstance _PCPU_UTIL_avg_ids;

   /**
    * These cache the LCPU counter ids found on the first pass. Until then they are -1.
    */
   private int _PCPU_USED_cid = -1;
   private int _PCPU_UTIL_cid = -1;
   /**
    * Becomes true at the end of the first getCpuText. After that, lookups by display name are
    * skipped and the cached ids are used.
    */
   private boolean _initial_flag = false;

   public CpuSummaryPaneModel(SnapshotReader snapshotReader)
   {
      super(snapshotReader);
      initPerfObjectType();
   }

   public CpuSummaryPaneModel()
   {

   }

   @Override
   public void updateSnapshot(SnapshotReader snapshotReader)
   {
      super.updateSnapshot(snapshotReader);
      initPerfObjectType();
   }

   @Override
   public String getHeadingText()
   {
      // Both steps append to _buf, and only updateSnapshot replaces _buf. The returned text
      // therefore holds every row appended since the last update.
      getText();
      getCpuText();
      return _buf.toString();
   }

   private void getCpuText()
   {
      append("<table cellpadding=1>");

      //PCPU USED part
      ArrayList<DisplayPair> displayList = new ArrayList<DisplayPair>();
      displayList.add(new DisplayPair("PCPU USED(%):",getPCPUPercentage("PCPU USED%")));
      displayList.add(new DisplayPair("AVG:",getPCPUUSEDAverage()));      
      append(newRow(displayList));
      
      //PCPU UTIL part
      displayList = new ArrayList<DisplayPair>();
      displayList.add(new DisplayPair("PCPU UTL(%):",getPCPUPercentage("PCPU UTIL%")));
      displayList.add(new DisplayPair("AVG:",getPCPUUTILAverage()));
      append(newRow(displayList));
      append("</table>");
      
      // The flag is raised only after both rows are built. This lets both percentage lookups and
      // both average lookups do their one-time resolution in the same pass.
      if(!_initial_flag)
         _initial_flag = true;
   }

   private String getPCPUUSEDAverage()
   {
      
      if (!_initial_flag)
      {
         _PCPU_USED_avg_ids = getCounterInstanceForPCPUCounter("PCPU USED%");
      }
      return getValue(_PCPU_USED_avg_ids);
   }
   
   private String getPCPUUTILAverage()
   {
     
      if (!_initial_flag)
      {
         _PCPU_UTIL_avg_ids = getCounterInstanceForPCPUCounter("PCPU UTIL%");
      }
      return getValue(_PCPU_UTIL_avg_ids);
   }
   
   /**
    * Joins one two-decimal value per LCPU into a single string. Each value is reached by walking
    * every PCPU snapshot's related LCPU objects. A missing counter on the first pass yields "".
    */
   private String getPCPUPercentage(String displayName)
   {
      DecimalFormat formatter = new DecimalFormat("0.00");
      int cid = -1;
      StringBuffer retStr = new StringBuffer("");

      if (!_initial_flag)
      {
         PerfCounter perfCounter = _LCPU_perfObjType
               .getCounterByDisplayName(displayName);

         if (perfCounter == null)
         {
            return "";
         }
         cid=perfCounter.getCid();
         // Any display name other than "PCPU USED%" is stored in the UTIL slot.
         if(displayName.equals("PCPU USED%"))
            _PCPU_USED_cid=cid;
         else
            _PCPU_UTIL_cid=cid;
      }

      if(displayName.equals("PCPU USED%"))
         cid=_PCPU_USED_cid;
      else
         cid=_PCPU_UTIL_cid;
      
      Collection<PerfObjectSnapshotReader> groupReaders = _snapshotReader
            .getPerfObjectSnapshotOfType(_PCPU_perfObjType);
      
      for (PerfObjectSnapshotReader groupReader : groupReaders)
      {   
         Collection<PerfObjectSnapshotReader> childReaders = 
                  groupReader.getRelatedObjects(_LCPU_perfObjType);
         for (PerfObjectSnapshotReader childReader : childReaders)
         {
           
            CounterReading countReading = childReader
                  .getCounterValue(cid);
            if (countReading != null && countReading.getValue() != null)
            {
               String v = formatter.format(countReading.getValue());
               // Pads short values so they line up with wider ones. For example, 7.5 formats to
               // "7.50" (4 characters) and gets two leading spaces, while 12.345 gives "12.35" (5
               // characters) with no padding.
               if(v.length()<5)
                  retStr.append("&nbsp;&nbsp;");
               retStr.append(v);
               retStr.append("&nbsp;");
            }
         }
      }
      return retStr.toString();
   }

   /**
    * Pairs the PCPU counter with the PCPU object found under an empty name. If either lookup
    * fails, both ids stay -1, and getValue turns that into "".
    */
   private CounterInstance getCounterInstanceForPCPUCounter(
         String counterName)
   {
      int cid = -1;
      int oid = -1;
      PerfObjectType perfObjectType = _PCPU_perfObjType;
      PerfCounter perfCounter = perfObjectType
            .getCounterByDisplayName(counterName);
      PerfObject perfObject = _snapshotReader.getObjectManagerReader()
            .getObject(perfObjectType, "");
      if (perfCounter != null && perfObject != null)
      {
         cid = perfCounter.getCid();
         oid = perfObject.getOid();
      }
      return new CounterInstance(oid, cid);
   }

   private String getValue(CounterInstance ids)
   {
      // The pattern has a literal leading space, so 3.456 prints as " 3.46".
      DecimalFormat formatter = new DecimalFormat(" 0.00");
      CounterReading obj = null;

      // A null instance or any negative id skips the read and gives "".
      if (ids != null && ids.getOid() > -1 && ids.getCid() > -1)
      {
         obj = _snapshotReader.getCounterValue(ids.getOid(), ids
               .getCid());
         if (obj != null && obj.getValue() != null)
         {
            return formatter.format(obj.getValue());
         }
      }

      return "";
   }

   private void initPerfObjectType()
   {
      _PCPU_perfObjType = _snapshotReader.getObjectManagerReader().getType(
            "PCPU");
      _LCPU_perfObjType = _snapshotReader.getObjectManagerReader().getType(
            "LCPU");      
   }
   
   /**
    * The Sched and VCPU types come from the snapshot argument, but the PCPU and LCPU types come
    * from the reader this model last received. The TreeSet drops duplicate instances.
    */
   @Override
   public Set<CounterInstance> getExposedCounterInstancesFromSummary(SnapshotReader snapshot)
   {
      Set<CounterInstance> counterInstanceSet=new TreeSet<CounterInstance>();
      
      PerfObjectType schedType = snapshot.getObjectManagerReader().getType("Sched");
      Set<CounterInstance> schedCountersSet=getExposedCounterInstancesByType(snapshot, schedType);
      counterInstanceSet.addAll(schedCountersSet);

      PerfObjectType vcpuType = snapshot.getObjectManagerReader().getType("VCPU");
      Collection<PerfObjectSnapshotReader> objReaders=
            snapshot.getPerfObjectSnapshotOfType(vcpuType);
      // Every VCPU object contributes one instance pairing its oid with the NAME counter.
      int namecid = vcpuType.getCounterByDisplayName("NAME").getCid();
      for(PerfObjectSnapshotReader objReader:objReaders)
      {
         counterInstanceSet.add(new CounterInstance(objReader.getPerfObject().getOid(),
                        namecid));
      }
      Set<CounterInstance> pcpuCountersSet=getExposedCounterInstancesByType(snapshot, _PCPU_perfObjType);
      counterInstanceSet.addAll(pcpuCountersSet);
      objReaders=snapshot.getPerfObjectSnapshotOfType(_LCPU_perfObjType);
      // Two ids per LCPU object, so, for example, 4 LCPUs add 8 instances.
      List<Integer> cidSet=new ArrayList<Integer>();
      cidSet.add(_LCPU_perfObjType.getCounterByDisplayName("PCPU USED%").getCid());
      cidSet.add(_LCPU_perfObjType.getCounterByDisplayName("PCPU UTIL%").getCid());
      for(PerfObjectSnapshotReader objReader:objReaders)
         for(int cid:cidSet)
         {
            counterInstanceSet.add(new CounterInstance(objReader.getPerfObject().getOid(),
                        cid));
         }
      return counterInstanceSet;
   }
}
