package com.vmware.vtop;

import org.dom4j.Document;
import org.dom4j.DocumentException;

/** SKELETON (helper A). */
public class VTopUtil {
   public static Document loadXmlDocument(String name) throws DocumentException {
      throw new UnsupportedOperationException();
   }
}
