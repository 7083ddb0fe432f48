/*
 * SKELETON: stand-in for the maker's client library (helper E fills it in).
 */
package com.vmware.pdt.vimutil.vc;

import com.vmware.pdt.vimutil.exception.CommunicationException;
import com.vmware.pdt.vimutil.exception.DataException;

import java.io.IOException;

public class ClientStub {
   public void setHost(String host) {
   }

   public void setPort(int port) {
   }

   public void setupHttpClient() throws IOException {
   }

   public void connectVc(String user, String password, String namespace, String version)
      throws CommunicationException, DataException {
   }
}
