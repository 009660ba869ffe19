/*
 * Home interface whose create call gives clients a remote WPFFacadeEJB reference.
 */
package com.ibm.websphere.wpf.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface WPFFacadeEJBHome extends EJBHome {
   public WPFFacadeEJB create() throws CreateException, RemoteException;
}
