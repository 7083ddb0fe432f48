package com.vmware.vtop.rule;

import com.vmware.pdt.alert.Severity;
import com.vmware.vtop.VTopUtil;
import com.vmware.vtop.alert.Alert;
import com.vmware.vtop.data.PerfCounter;
import com.vmware.vtop.data.PerfObjectType;
import com.vmware.vtop.data.reader.CounterReading;
import com.vmware.vtop.data.reader.PerfObjectSnapshotReader;
import com.vmware.vtop.data.reader.RepositoryReader;
import com.vmware.vtop.data.reader.SnapshotReader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * The alert rules, read from XML: each checks one counter of every object of one type against a
 * threshold and raises an alert of its severity when the value is more (or less) than it.
 */
public class RuleManager {
   private static final Log _logger = LogFactory.getLog(RuleManager.class);

   /**
    * One rule as the XML gives it.
    */
   private static class Rule {
      String _type;
      String _counter;
      boolean _more;
      double _threshold;
      Severity _severity;
      boolean _enabled;
   }

   private final List<Rule> _rules = new ArrayList<Rule>();

   /**
    * Reads the rules from a file of that path or the class-path resource of that name. A file
    * that cannot be read leaves no rules (logged).
    */
   public RuleManager(String rulesName) {
      try {
         for (Element e : VTopUtil.loadXmlDocument(rulesName).getRootElement().elements("Rule")) {
            Rule rule = new Rule();
            rule._type = e.attributeValue("type");
            rule._counter = e.attributeValue("counter");
            rule._more = !"less".equals(e.attributeValue("condition"));
            rule._threshold = Double.parseDouble(e.attributeValue("threshold"));
            rule._severity = Severity.valueOf(e.attributeValue("severity"));
            rule._enabled = Boolean.parseBoolean(e.attributeValue("enabled"));
            _rules.add(rule);
         }
      } catch (DocumentException e) {
         _logger.error("Cannot read the rules " + rulesName + ": " + e.getMessage());
      }
   }

   /**
    * Checks the last snapshot of the repository against every enabled rule and records an alert
    * in that snapshot for each (object, counter) that crosses a threshold.
    */
   public void executeAllEnabledRules(RepositoryReader repo) {
      SnapshotReader snapshot = repo.getLastSnapshot();
      if (snapshot == null) {
         return;
      }
      for (Rule rule : _rules) {
         PerfObjectType type = repo.getObjectManager().getType(rule._type);
         PerfCounter counter = type == null ? null : type.getCounterByDisplayName(rule._counter);
         if (!rule._enabled || counter == null) {
            continue;
         }
         for (PerfObjectSnapshotReader obj : snapshot.getPerfObjectSnapshotOfType(type)) {
            CounterReading reading = obj.getCounterValue(counter.getCid());
            if (reading == null || !(reading.getValue() instanceof Number)) {
               continue;
            }
            double value = ((Number) reading.getValue()).doubleValue();
            if (rule._more ? value > rule._threshold : value < rule._threshold) {
               snapshot.getAlertManager().addAlert(obj.getPerfObject().getOid(),
                  counter.getCid(), new Alert(rule._severity));
            }
         }
      }
   }
}
