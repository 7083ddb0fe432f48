package com.vmware.vtop.rule;

import com.vmware.vtop.data.reader.RepositoryReader;

/** SKELETON (helper A). */
public class RuleManager {
   public RuleManager(String rulesName) { }
   public void executeAllEnabledRules(RepositoryReader repo) { }
}
