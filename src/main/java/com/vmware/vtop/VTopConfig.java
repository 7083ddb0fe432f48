package com.vmware.vtop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * The program's options, kept as name and value pairs in an XML file:
 * &lt;VTopOptions&gt;&lt;Option name="Interval" value="5"/&gt;...&lt;/VTopOptions&gt;.
 * The defaults come from the resource resource/vtop-options.xml, then the user's own option
 * file when it exists.
 */
public class VTopConfig {
   private static final String DEFAULT_OPTIONS = "resource/vtop-options.xml";

   private static final String XML_Root = "VTopOptions";
   private static final String XML_Option = "Option";
   private static final String XML_Name = "name";
   private static final String XML_Value = "value";

   private final Map<String, String> _options = new LinkedHashMap<String, String>();

   /**
    * The file that saveOptionFile() writes: the one last read or saved.
    */
   private String _optionFile = getDefaultOptionFile();

   public VTopConfig() throws VTopException {
      readOptions(DEFAULT_OPTIONS);
      if (new File(_optionFile).isFile()) {
         readOptions(_optionFile);
      }
   }

   /**
    * The user's own option file, ~/.vtop/vtop-options.xml.
    */
   private static String getDefaultOptionFile() {
      return System.getProperty("user.home") + File.separator + ".vtop" + File.separator
         + "vtop-options.xml";
   }

   /**
    * Refresh interval in seconds.
    */
   public int getInterval() {
      return getIntOption("Interval");
   }

   public void setInterval(int interval) {
      _options.put("Interval", Integer.toString(interval));
   }

   /**
    * How many snapshots a live or replayed repository keeps.
    */
   public int getMaxSnapshots() {
      return getIntOption("MaxSnapshots");
   }

   /**
    * How many points a chart series shows.
    */
   public int getMaxDisplayedSnapshots() {
      return getIntOption("MaxDisplayedSnapshots");
   }

   public boolean isRuleSystemEnabled() {
      return Boolean.parseBoolean(_options.get("RuleSystemEnabled"));
   }

   /**
    * The comma-separated names of the option, each trimmed; an empty array when the option is
    * absent or empty.
    */
   public String[] getCounterNameList(String option) {
      String value = _options.get(option);
      if (value == null || value.trim().length() == 0) {
         return new String[0];
      }
      String[] names = value.split(",");
      for (int i = 0; i < names.length; i++) {
         names[i] = names[i].trim();
      }
      return names;
   }

   /**
    * Reads an option file (a file of that path, else a class-path resource); its options replace
    * the current ones of the same name. Later saves go to this file.
    */
   public void readOptionFile(String name) throws VTopException {
      readOptions(name);
      _optionFile = name;
   }

   /**
    * Writes every current option to the file, making its folder when needed. Later saves go to
    * this file.
    */
   public void saveOptionFile(String name) throws VTopException {
      Document doc = DocumentHelper.createDocument();
      Element root = doc.addElement(XML_Root);
      for (Map.Entry<String, String> option : _options.entrySet()) {
         root.addElement(XML_Option).addAttribute(XML_Name, option.getKey())
            .addAttribute(XML_Value, option.getValue());
      }
      File file = new File(name);
      if (file.getParentFile() != null) {
         file.getParentFile().mkdirs();
      }
      try (OutputStream out = new FileOutputStream(file)) {
         XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
         writer.write(doc);
         writer.flush();
      } catch (IOException e) {
         throw new VTopException("Cannot save the options to " + name, e);
      }
      _optionFile = name;
   }

   /**
    * Saves to the option file last read or saved; at first the user's own option file.
    */
   public void saveOptionFile() throws VTopException {
      saveOptionFile(_optionFile);
   }

   private void readOptions(String name) throws VTopException {
      Document doc;
      try {
         doc = VTopUtil.loadXmlDocument(name);
      } catch (DocumentException e) {
         throw new VTopException("Cannot read the options from " + name, e);
      }
      for (Element option : doc.getRootElement().elements(XML_Option)) {
         _options.put(option.attributeValue(XML_Name), option.attributeValue(XML_Value));
      }
   }

   private int getIntOption(String name) {
      return Integer.parseInt(_options.get(name).trim());
   }
}
