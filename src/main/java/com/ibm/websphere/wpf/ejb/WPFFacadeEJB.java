/*
 * Remote EJB view with one business call taking a partition string.
 */
package com.ibm.websphere.wpf.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface WPFFacadeEJB extends EJBObject {
   public String buyItThroughFacade(String partition) throws RemoteException;
}
