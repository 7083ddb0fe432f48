package com.vmware.vtop.data.impl.collector;

import com.vmware.pdt.vimutil.vc.ClientStub;

/** SKELETON (helper E). */
public class EsxtopDataFetcherImpl {
   public EsxtopDataFetcherImpl(ClientStub client, String host) { }
   public void close() { }
}
