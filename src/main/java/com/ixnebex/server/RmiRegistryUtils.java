package com.ixnebex.server;

import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The RmiRegistryUtils contains RMI Registry convenience methods.
 * 
 */
public class RmiRegistryUtils {

    private static final Logger LOGGER = Logger.getLogger(RmiRegistryUtils.class.getName());

    // so that this class can not be instantiated
    private RmiRegistryUtils() {
    }

    /**
     * Get the RMI Registry on the given port.
     * If there is no RMI Registry on this machine. Create one.
     * 
     * 
     * @param registryPort   Port where the RMI Registry will be created
     * @return      the registry, or null if it could not be
     *              located or created
     */
    public static Registry getRmiRegistry(int registryPort) {
        // Create a Registry
        Registry reg = null;
        try {
            // LocateRegistry.getRegistry only builds a local stub and never contacts the port, so
            // a missing registry shows up at reg.list(), not here.
            reg = LocateRegistry.getRegistry(registryPort);
            // list() is the first remote call; if nothing listens on the port it throws and the
            // catch below creates the registry instead.
            String[] arry = reg.list();
            if (reg == null || arry == null) {
                System.out.println("Creating registry on " + registryPort);
                reg = LocateRegistry.createRegistry(registryPort);
            }
        } catch (Exception e2) {
            // Reached when no registry answered on the port, or the list call failed for any other
            // reason.
            System.out.println("Creating registry on " + registryPort);
            try {
                reg = LocateRegistry.createRegistry(registryPort);
            } catch (Exception e3) {
                // Failure is only printed; the caller sees null, for example when another process
                // already owns the port.
                System.out.println("getRmiRegistry:Error creating registry on port " + registryPort + " Error:" + e3);
            }
        }
        return reg;
    }

    /**
     * See if machine specified by host + port has an RMI Registry
     * 
     * @param host  Host to see if it has a registry
     * @param registryPort - port to check
     * @return      true if machine specified by host + port has an RMI registry
     */
    public static boolean hasRmiRegistry(String host, int registryPort) {
        // Naming.list contacts the registry, so any exception (unknown host, refused connection,
        // malformed URL) is taken as no registry at that host and port.
        try {
            Naming.list("//" + host + ":" + registryPort);
            return true;
        } catch (Exception e) {
            LOGGER.log(Level.FINE, "hasRmiRegistry:" + e);
            return false;
        }
    }

    /**
     * Bind the object to the Registry at the given port,
     * creating the registry if needed.
     * 
     * 
     * @param server - remote server to register
     * @param stringUrl - name the remote server will be bound to.  Should start
     * with localhost   : format is localhost:port name;
     * @param registryPort - port of the registry
     * @return true if it bound object
     */
    public static boolean bindObjectInRegistry(Remote server, String stringUrl, int registryPort) {

        // Test to see if the Registry has been created yet
        Registry reg = getRmiRegistry(registryPort);
        // Without a registry on the port the rebind below could only fail, so give up early.
        if (reg == null) {
            return false;
        }
        // Bind the object to the registry
        try {
            // rebind replaces any object already bound under the same name instead of failing on a
            // duplicate. The URL's own host and port decide where it binds, so they should match
            // registryPort.
            Naming.rebind(stringUrl, server);
            System.out.println("rebinding to " + stringUrl);
            return true;
        } catch (Exception e) {
            System.out.println("bindObjectInRegistry:Exception bind object to registry on " + registryPort + " " + stringUrl + " Error:" + e);
            return false;
        }
    }

    /**
     * unbind the object from the Registry at the given port,
     * creating the registry if needed.
     * 
     * 
     * @param server - remote server to unregister
     * @param stringUrl - name the remote server is bound to.  Should start
     * with localhost   : format is localhost:port name;
     * @param registryPort - port of the registry
     * @return true if it unbound object
     */
    public static boolean unbindObjectInRegistry(Remote server, String stringUrl, int registryPort) {

        // Test to see if the Registry has been created yet
        Registry reg = getRmiRegistry(registryPort);
        // getRmiRegistry may create an empty registry here, after which unbind fails with
        // not-bound and returns false.
        if (reg == null) {
            return false;
        }
        // Unbind the object from the registry
        try {
            // A name that is not bound throws, so false also covers unbinding a name that was
            // never registered.
            Naming.unbind(stringUrl);
            return true;
        } catch (Exception e) {
            System.out.println("unbindObjectInRegistry:Exception unbinding object to registry on " + registryPort + " " + stringUrl + " Error:" + e);
            return false;
        }
    }

}
