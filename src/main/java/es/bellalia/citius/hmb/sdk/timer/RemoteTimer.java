/*
 * RMI remote interface that callers look up under REGISTRY_NAME to set or remove a timeout timer
 * keyed by execution, activity and resource ids.
 */
package es.bellalia.citius.hmb.sdk.timer;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote timer API.
 */
public interface RemoteTimer extends Remote {

    String REGISTRY_NAME = "HMBCloudRemoteTimer"; // Name used in the RMI registry

    void setTaskTimer(String executionId, String activityId,
                      String resourceId, long timeout) throws RemoteException;

    void removeTaskTimer(String executionId, String activityId,
                         String resourceId) throws RemoteException;


}
