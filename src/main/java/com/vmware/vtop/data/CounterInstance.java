/*
 * Immutable key for one counter of one object; equals, hashCode and compareTo all use both ids, so
 * it works in hash sets and sorted sets alike.
 */
package com.vmware.vtop.data;

/**
 * One counter of one object: (oid, cid). Ordered by oid, then cid.
 */
public final class CounterInstance implements Comparable<CounterInstance> {
   private final int _oid;
   private final int _cid;

   public CounterInstance(int oid, int cid) {
      _oid = oid;
      _cid = cid;
   }

   public int getOid() {
      return _oid;
   }

   public int getCid() {
      return _cid;
   }

   @Override
   public int compareTo(CounterInstance o) {
      if (_oid != o._oid) {
         // Compares with < rather than subtraction, so ids near the int limits cannot overflow;
         // (1, 9) sorts before (2, 0).
         return _oid < o._oid ? -1 : 1;
      }
      return _cid < o._cid ? -1 : (_cid == o._cid ? 0 : 1);
   }

   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof CounterInstance)) {
         return false;
      }
      CounterInstance c = (CounterInstance) obj;
      return _oid == c._oid && _cid == c._cid;
   }

   @Override
   public int hashCode() {
      return _oid * 31 + _cid;
   }

   @Override
   public String toString() {
      return "(" + _oid + ", " + _cid + ")";
   }
}
