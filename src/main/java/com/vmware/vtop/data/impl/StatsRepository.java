package com.vmware.vtop.data.impl;

import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.PerfObject;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.PerfObjectTypeManagerReader;
import com.vmware.vtop.data.reader.RepositoryReader;
import com.vmware.vtop.data.reader.SnapshotReader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The snapshots of one data source, at most maxSnapshots of them (the oldest are dropped). They
 * are added from batch output lines (CSV): a title line names the columns, each data line after
 * it is one snapshot. One thread adds while others read.
 */
public class StatsRepository implements RepositoryReader {
   protected static final Log _logger = LogFactory.getLog(StatsRepository.class);

   private static final String TITLE_MARK = "\"(PDH-CSV 4.0)";

   protected final PerfObjectTypeManager _typeManager;

   private volatile String _datasource;

   private final int _maxSnapshots;

   private final LinkedList<SnapshotReader> _snapshots = new LinkedList<SnapshotReader>();

   private int _nextSid = 0;

   /**
    * The object and counter of each column after the date; null for a column that is skipped.
    */
   private PerfObject[] _columnObjects = null;

   private PerfCounter[] _columnCounters = null;

   public StatsRepository(PerfObjectTypeManager typeManager, String datasource) {
      this(typeManager, datasource, Integer.MAX_VALUE);
   }

   public StatsRepository(PerfObjectTypeManager typeManager, String datasource, int maxSnapshots) {
      _typeManager = typeManager;
      _datasource = datasource;
      _maxSnapshots = maxSnapshots;
   }

   /**
    * A title line sets the columns; a data line adds one snapshot. True when the line was taken;
    * a data line before any title line is not.
    */
   public boolean readLine(String line) {
      if (isTitleLine(line)) {
         readTitle(splitFields(line));
         return true;
      }
      if (_columnObjects == null || line.isEmpty()) {
         return false;
      }
      readData(splitFields(line));
      return true;
   }

   public static boolean isTitleLine(String line) {
      return line.startsWith(TITLE_MARK);
   }

   /**
    * Each column after the first is "\\datasource\Category(instance)\Counter", or without
    * "(instance)" for the object with the empty name. Columns of a category or counter that the
    * schema does not know are skipped.
    */
   private void readTitle(List<String> fields) {
      int n = fields.size() - 1;
      _columnObjects = new PerfObject[n];
      _columnCounters = new PerfCounter[n];
      for (int i = 0; i < n; i++) {
         String field = fields.get(i + 1);
         int datasourceEnd = field.indexOf('\\', 2);
         int counterStart = field.lastIndexOf('\\');
         if (!field.startsWith("\\\\") || datasourceEnd < 0 || counterStart <= datasourceEnd) {
            continue;
         }
         if (_datasource == null) {
            _datasource = field.substring(2, datasourceEnd);
         }
         String category = field.substring(datasourceEnd + 1, counterStart);
         String instance = "";
         int open = category.indexOf('(');
         if (open >= 0 && category.endsWith(")")) {
            instance = category.substring(open + 1, category.length() - 1);
            category = category.substring(0, open);
         }
         PerfObjectType type = _typeManager.getTypeByExportCategory(category);
         PerfCounter counter = type == null ? null
            : type.getCounterByExportName(field.substring(counterStart + 1));
         if (counter != null) {
            _columnObjects[i] = _typeManager.addObject(type, instance);
            _columnCounters[i] = counter;
         }
      }
   }

   /**
    * The first field is the date, then one value per column; an empty field is no reading.
    */
   private void readData(List<String> fields) {
      Snapshot snapshot = new Snapshot(_nextSid++, fields.get(0), _typeManager);
      for (int i = 0; i < _columnObjects.length && i + 1 < fields.size(); i++) {
         String text = fields.get(i + 1);
         if (_columnObjects[i] == null || text.isEmpty()) {
            continue;
         }
         Object value = parseValue(_columnCounters[i].getDerivedDataType(), text);
         if (value != null) {
            snapshot.addReading(_columnObjects[i], _columnCounters[i].getCid(), value);
         }
      }
      snapshot.complete();
      synchronized (_snapshots) {
         _snapshots.addLast(snapshot);
         while (_snapshots.size() > _maxSnapshots) {
            _snapshots.removeFirst();
         }
      }
   }

   /**
    * The text as an object of the counter's data type; null (logged) when it is not one.
    */
   private static Object parseValue(Class<?> type, String text) {
      try {
         if (type == Integer.class) {
            return Integer.valueOf(text);
         } else if (type == Long.class) {
            return Long.valueOf(text);
         } else if (type == Float.class) {
            return Float.valueOf(text);
         } else if (type == Double.class) {
            return Double.valueOf(text);
         } else if (type == Boolean.class) {
            return Boolean.valueOf(text);
         }
         return text;
      } catch (NumberFormatException e) {
         _logger.debug("Not a number: " + text);
         return null;
      }
   }

   /**
    * The fields of a CSV line: each in double quotes (a doubled quote inside is one quote),
    * separated by commas.
    */
   private static List<String> splitFields(String line) {
      List<String> fields = new ArrayList<String>();
      StringBuilder field = new StringBuilder();
      boolean quoted = false;
      for (int i = 0; i < line.length(); i++) {
         char c = line.charAt(i);
         if (c == '"') {
            if (quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
               field.append(c);
               i++;
            } else {
               quoted = !quoted;
            }
         } else if (c == ',' && !quoted) {
            fields.add(field.toString());
            field.setLength(0);
         } else {
            field.append(c);
         }
      }
      fields.add(field.toString());
      return fields;
   }

   @Override
   public String getDatasource() {
      return _datasource;
   }

   /**
    * Null while there is none.
    */
   @Override
   public SnapshotReader getLastSnapshot() {
      synchronized (_snapshots) {
         return _snapshots.peekLast();
      }
   }

   @Override
   public List<SnapshotReader> getAllSnapshots() {
      synchronized (_snapshots) {
         return new ArrayList<SnapshotReader>(_snapshots);
      }
   }

   @Override
   public PerfObjectTypeManagerReader getObjectManager() {
      return _typeManager;
   }
}
