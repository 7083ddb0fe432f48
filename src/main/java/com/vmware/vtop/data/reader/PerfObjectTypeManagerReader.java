package com.vmware.vtop.data.reader;

import com.vmware.vtop.data.PerfObject;
import com.vmware.vtop.data.PerfObjectType;

/**
 * Looks up the object types of the schema and the objects seen so far.
 */
public interface PerfObjectTypeManagerReader {
   PerfObjectType getType(String name);

   PerfObject getObject(int oid);

   PerfObject getObject(PerfObjectType type, String name);

   /**
    * The description of the counter with this display name, in the named type or, with a null
    * type name, in any type. The text itself when there is none.
    */
   String getCounterDescription(String text, String typeName);
}
