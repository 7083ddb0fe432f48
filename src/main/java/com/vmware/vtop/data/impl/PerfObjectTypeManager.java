/*
 * Parses the XML schema into PerfObjectType and PerfCounter objects, indexing types by name and by
 * export category, and then serves as the registry of objects. Types are linked to their parents
 * in a second pass after all are read, so a type may name a parent that appears later in the file.
 * addObject hands out oids as consecutive list positions, which lets getObject(int) index the list
 * directly. Object lookup and creation are synchronized on the manager; in the shown code only
 * init writes the type maps.
 */
package com.vmware.vtop.data.impl;

import com.vmware.vtop.VTopException;
import com.vmware.vtop.VTopUtil;
import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.PerfObject;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.PerfObjectTypeManagerReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * The schema (object types and their counters, loaded from XML) and every object seen so far.
 * An object is made once per (type, name) with the next oid and shared by every repository.
 */
public class PerfObjectTypeManager implements PerfObjectTypeManagerReader {
   /**
    * Insertion order keeps schema order, which getCounterDescription searches in.
    */
   private final Map<String, PerfObjectType> _types = new LinkedHashMap<String, PerfObjectType>();

   /**
    * A later type with the same category overwrites an earlier one.
    */
   private final Map<String, PerfObjectType> _typesByCategory = new HashMap<String, PerfObjectType>();

   private final Map<PerfObjectType, Map<String, PerfObject>> _objectsByType =
      new HashMap<PerfObjectType, Map<String, PerfObject>>();

   /**
    * The index of each object equals its oid.
    */
   private final List<PerfObject> _objects = new ArrayList<PerfObject>();

   /**
    * Loads the schema "<schemaName>.xml": a file of that path or a class-path resource. Counter
    * ids are numbered over the whole schema, so a cid names one counter of one type.
    */
   public void init(String schemaName) throws VTopException {
      Document doc;
      try {
         doc = VTopUtil.loadXmlDocument(schemaName + ".xml");
      } catch (DocumentException e) {
         throw new VTopException("Cannot load the schema " + schemaName, e);
      }
      Map<PerfObjectType, String> parentNames = new HashMap<PerfObjectType, String>();
      // Runs across all types and is never reset, so a first type with 3 counters gets cids 0 to 2
      // and the next type starts at 3.
      int cid = 0;
      for (Element typeElem : doc.getRootElement().elements("Type")) {
         PerfObjectType type = new PerfObjectType(typeElem.attributeValue("name"),
            typeElem.attributeValue("displayName"));
         String category = typeElem.attributeValue("exportCategory");
         for (Element counterElem : typeElem.elements("Counter")) {
            String exportName = counterElem.attributeValue("exportName");
            Class<?> dataType;
            try {
               // The attribute is a simple name resolved in java.lang, so "Long" becomes
               // java.lang.Long; an unknown name fails the whole init.
               dataType = Class.forName("java.lang." + counterElem.attributeValue("dataType"));
            } catch (ClassNotFoundException e) {
               throw new VTopException("Unknown data type in the schema " + schemaName, e);
            }
            type.addCounter(new PerfCounter(cid++, counterElem.attributeValue("name"),
               counterElem.attributeValue("displayName"),
               counterElem.attributeValue("description"), dataType,
               exportName == null ? null : category, exportName));
         }
         _types.put(type.getName(), type);
         if (category != null) {
            _typesByCategory.put(category, type);
         }
         // Kept as a raw name, resolved once every type exists.
         parentNames.put(type, typeElem.attributeValue("parent"));
      }
      for (Map.Entry<PerfObjectType, String> e : parentNames.entrySet()) {
         PerfObjectType parent = _types.get(e.getValue());
         // A missing or unknown parent name leaves the type at top level.
         if (parent != null) {
            e.getKey().setParentObjectType(parent);
         }
      }
   }

   @Override
   public PerfObjectType getType(String name) {
      return _types.get(name);
   }

   /**
    * The type whose batch output category is this one, or null.
    */
   PerfObjectType getTypeByExportCategory(String category) {
      return _typesByCategory.get(category);
   }

   @Override
   public synchronized PerfObject getObject(int oid) {
      // An out-of-range oid, negative included, gives null instead of an exception.
      return oid >= 0 && oid < _objects.size() ? _objects.get(oid) : null;
   }

   @Override
   public synchronized PerfObject getObject(PerfObjectType type, String name) {
      Map<String, PerfObject> objects = _objectsByType.get(type);
      return objects == null ? null : objects.get(name);
   }

   /**
    * The object of that type and name, made with the next oid the first time.
    */
   synchronized PerfObject addObject(PerfObjectType type, String name) {
      Map<String, PerfObject> objects = _objectsByType.get(type);
      if (objects == null) {
         objects = new HashMap<String, PerfObject>();
         _objectsByType.put(type, objects);
      }
      PerfObject obj = objects.get(name);
      if (obj == null) {
         // The oid is the list size before the add, so oids run 0, 1, 2 in creation order and are
         // never reused.
         obj = new PerfObject(_objects.size(), name, type);
         _objects.add(obj);
         objects.put(name, obj);
      }
      return obj;
   }

   @Override
   public String getCounterDescription(String text, String typeName) {
      // Scans every type, or only the named one when typeName is non-null; the first type in
      // schema order with that display name and a description wins.
      for (PerfObjectType type : _types.values()) {
         if (typeName != null && !typeName.equals(type.getName())) {
            continue;
         }
         PerfCounter counter = type.getCounterByDisplayName(text);
         if (counter != null && counter.getDescription() != null) {
            return counter.getDescription();
         }
      }
      // Falls back to the text itself when no counter has a description.
      return text;
   }
}
