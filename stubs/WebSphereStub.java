/*
 * Stand-in for WebSphere: launchClient's client container, binding java:comp/env from
 * META-INF/application-client.xml, and the WPF cluster serving the facade EJB.
 */
import com.ibm.websphere.wpf.ejb.WPFFacadeEJB;

import java.lang.reflect.*;
import java.util.*;

import javax.naming.*;
import javax.naming.spi.InitialContextFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.*;

public class WebSphereStub implements InitialContextFactory {
   static Map buys = new HashMap();

   /**
    * The environment argument is ignored here, whereas InitialContextFactory implementations
    * normally read their settings from it.
    */
   public Context getInitialContext(Hashtable environment) throws NamingException {
      final Map bindings = new HashMap();
      try {
         Element client = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(getClass().getResourceAsStream("/META-INF/application-client.xml")).getDocumentElement();
         NodeList entries = client.getElementsByTagName("env-entry");
         for (int i=0;i<entries.getLength();i++){
            Element entry = (Element) entries.item(i);
            bindings.put("java:comp/env/"+text(entry, "env-entry-name"), Class.forName(text(entry, "env-entry-type"))
               .getConstructor(String.class).newInstance(text(entry, "env-entry-value")));
         }
         bindings.put("java:comp/env/"+text(client, "ejb-ref-name"), proxy(Class.forName(text(client, "home"))));
      } catch (Exception e){
         throw new NamingException(e.toString());
      }
      return new InitialContext(true){
         public Object lookup(String name) throws NamingException {
            if (!bindings.containsKey(name)){
               throw new NameNotFoundException(name);
            }
            return bindings.get(name);
         }
      };
   }

   private static String text(Element element, String tag){
      return element.getElementsByTagName(tag).item(0).getTextContent().trim();
   }

   private static Object proxy(Class type){
      return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler(){
         // Every method except create is answered as the business call, so EJBHome and EJBObject
         // methods such as remove don't act as in a container.
         public Object invoke(Object proxy, Method method, Object[] args){
            if (method.getName().equals("create")){
               return proxy(WPFFacadeEJB.class);
            }
            return buy((String) args[0]);
         }
      });
   }

   private static synchronized String buy(String partition){
      Integer count = (Integer) buys.get(partition);
      count = new Integer(count == null ? 1 : count.intValue()+1);
      buys.put(partition, count);
      return "server"+(Math.abs(partition.hashCode()%3)+1)+", buy #"+count;
   }
}
