package com.vmware.vtop;

import java.io.File;
import java.net.URL;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * Small helpers shared by the program.
 */
public class VTopUtil {
   /**
    * Reads the XML file of that path if it exists, else the class-path resource of that name.
    */
   public static Document loadXmlDocument(String name) throws DocumentException {
      SAXReader reader = new SAXReader();
      File file = new File(name);
      if (file.exists()) {
         return reader.read(file);
      }
      URL url = VTopUtil.class.getClassLoader().getResource(name);
      if (url == null) {
         throw new DocumentException("Neither a file nor a resource: " + name);
      }
      return reader.read(url);
   }
}
