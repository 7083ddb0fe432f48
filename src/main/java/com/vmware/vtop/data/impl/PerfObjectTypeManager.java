package com.vmware.vtop.data.impl;

import com.vmware.vtop.VTopException;
import com.vmware.vtop.data.PerfObject;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.PerfObjectTypeManagerReader;

/** SKELETON (helper A). */
public class PerfObjectTypeManager implements PerfObjectTypeManagerReader {
   public void init(String schemaName) throws VTopException { }
   public PerfObjectType getType(String name) { return null; }
   public PerfObject getObject(int oid) { return null; }
   public PerfObject getObject(PerfObjectType type, String name) { return null; }
   public String getCounterDescription(String text, String typeName) { return text; }
}
