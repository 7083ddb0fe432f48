package com.vmware.vtop.data.impl.collector;

import com.vmware.pdt.vimutil.exception.CommunicationException;
import com.vmware.pdt.vimutil.exception.DataException;
import com.vmware.pdt.vimutil.vc.ClientStub;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Fetches the statistics text of one snapshot from a host through a logged-in client session.
 */
public class EsxtopDataFetcherImpl {
   protected static final Log _logger = LogFactory.getLog(EsxtopDataFetcherImpl.class);

   protected ClientStub _client;

   /** The host to read through the server; null reads the server itself. */
   protected String _host;

   public EsxtopDataFetcherImpl(ClientStub client, String host) {
      _client = client;
      _host = host;
   }

   /**
    * The title line and the data line of one snapshot, in batch output CSV.
    */
   public String fetchStats() throws CommunicationException, DataException {
      return _client.fetchStats(_host);
   }

   /** Logs the session out. */
   public void close() {
      try {
         _client.logout();
      } catch (Exception e) {
         _logger.info("Logout failed: " + e.getMessage());
      }
   }
}
