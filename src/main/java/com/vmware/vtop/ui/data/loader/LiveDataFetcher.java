/*
 * Connects to a server through a client stub, logs in, and builds an esxtop command for the given
 * host. Each fetch stores a snapshot in a repository that keeps the configured maximum number of
 * snapshots. The constructor does all connection work and turns each kind of failure into a
 * VTopException, naming the server for communication errors and the user for login errors. fetch()
 * and close() delegate to the command, and getName() reports the repository's datasource.
 */
package com.vmware.vtop.ui.data.loader;

import com.vmware.pdt.vimutil.exception.CommunicationException;
import com.vmware.pdt.vimutil.exception.DataException;
import com.vmware.pdt.vimutil.vc.ClientStub;
import com.vmware.vtop.VTopConfig;
import com.vmware.vtop.VTopException;
import com.vmware.vtop.VTopMain;
import com.vmware.vtop.data.impl.PerfObjectTypeManager;
import com.vmware.vtop.data.impl.StatsRepository;
import com.vmware.vtop.data.impl.collector.EsxtopCommand;
import com.vmware.vtop.data.impl.collector.EsxtopDataFetcherImpl;
import com.vmware.vtop.data.reader.RepositoryReader;
import com.vmware.vtop.data.reader.SnapshotReader;

import java.io.IOException;

public class LiveDataFetcher implements DataFetcher {

   protected StatsRepository _repo = null;

   EsxtopCommand _cmd = null;

   public LiveDataFetcher(String server, int port, String host, String username,
      String password) throws VTopException {
      VTopMain main = VTopMain.getInstance();
      ClientStub client = new ClientStub();
      client.setHost(server);
      client.setPort(port);
      try {
         client.setupHttpClient();
         // The HTTP client must be set up before the login, and the command is built only after
         // the login succeeds.
         client.connectVc(username, password, "urn:vim25", "internalvim25/version5");
         // Drops the local reference to the password once the login is done.
         password = null;
         _cmd = new EsxtopCommand(
            new EsxtopDataFetcherImpl(client, host),
            main.getObjectTypeManager());
      } catch (IOException e) {
         throw new VTopException(e);
      } catch (CommunicationException e) {
         throw new VTopException("Not able to connect to host " + server, e);
      } catch (DataException e) {
         throw new VTopException("Not able to login as " + username, e);
      } catch (Exception e) {
         throw new VTopException(e);
      }
      VTopConfig config = main.getGlobalConfiguration();
      // The datasource is the host when one is given, otherwise the server; for example, with
      // server "vc1" and a null host, getName() returns "vc1".
      String datasource = host == null ? server : host;
      _repo = new StatsRepository(
         (PerfObjectTypeManager) main.getObjectTypeManager(), datasource,
         config.getMaxSnapshots());
   }

   @Override
   public void close() {
      if (_cmd != null) {
         _cmd.close();
      }
   }

   @Override
   public boolean fetch() {
      // The command writes the new snapshot into _repo; the result is true only when data was
      // fetched.
      return _cmd.fetch(_repo);
   }

   @Override
   public String getName() {
      return _repo == null ? null : _repo.getDatasource();
   }


   @Override
   public SnapshotReader getLatestSnapshot() {
      return _repo == null ? null : _repo.getLastSnapshot();
   }

   @Override
   public RepositoryReader getRepository() {
      return _repo;
   }
}
