package example;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.wizardbeans.InstallAction;
import com.installshield.product.wizardbeans.LicensePanel;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizardx.panels.ApprovalPanelSwingImpl;
import com.installshield.wizardx.panels.UserInputField;
import com.installshield.wizardx.panels.UserInputPanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Does the installer framework's part for the beans of this project: reads a definition file,
 * creates the beans and sets their properties, builds them, then runs the wizard beans in order.
 * Start it as: java -cp <jars> example.RunWizard <definition.properties> [-swing]
 */
public class RunWizard {
	private static boolean stopped = false;

	/** The program ends with the run, as the wizard does when it finishes: 1 when a panel stopped it. */
	public static void main(String[] args) throws Exception {
		run(args[0], args.length > 1 && args[1].equals("-swing"));
		System.exit(stopped ? 1 : 0);
	}

	/** Runs the wizard of a definition and hands it back, staying on its last bean. */
	public static Wizard run(String definition, boolean swing) throws Exception {
		Set before = Thread.getAllStackTraces().keySet();
		Properties def = new Properties();
		InputStream in = new FileInputStream(definition);
		def.load(in);
		in.close();
		for (Enumeration e = def.propertyNames(); e.hasMoreElements(); ) {
			String key = (String) e.nextElement();
			if (key.startsWith("system.")) {
				System.setProperty(key.substring(7), def.getProperty(key));
			}
		}

		// the product tree
		String root = def.getProperty("product");
		Properties rootProperties = new Properties();
		for (Enumeration e = def.propertyNames(); e.hasMoreElements(); ) {
			String key = (String) e.nextElement();
			if (key.startsWith(root + ".")) {
				rootProperties.setProperty(key.substring(root.length() + 1), def.getProperty(key));
			}
		}
		ProductService products = new ProductService(root, rootProperties);
		String[] features = list(def, "features");
		for (int i = 0; i < features.length; i++) {
			products.addFeature(features[i]);
		}
		String[] actions = list(def, "actions");
		for (int i = 0; i < actions.length; i++) {
			ProductAction action = (ProductAction) create(def, actions[i]);
			action.setBeanId(actions[i]);
			products.addAction(action);
		}

		// the wizard beans in order, each with its condition
		Wizard wizard = new Wizard(new File(definition).getAbsolutePath(), products, swing);
		String[] ids = list(def, "beans");
		WizardBean[] beans = new WizardBean[ids.length];
		WizardBeanCondition[] conditions = new WizardBeanCondition[ids.length];
		for (int i = 0; i < ids.length; i++) {
			beans[i] = (WizardBean) create(def, ids[i]);
			beans[i].setBeanId(ids[i]);
			wizard.addBean(beans[i]);
			if (def.getProperty(ids[i] + ".if") != null) {
				conditions[i] = (WizardBeanCondition) Class.forName(def.getProperty(ids[i] + ".if")).newInstance();
				configure(conditions[i], def, ids[i] + ".if.");
				conditions[i].setWizardBean(beans[i]);
			}
		}

		// build phase
		WizardBuilderSupport wizardSupport = new WizardBuilderSupport();
		for (int i = 0; i < beans.length; i++) {
			beans[i].build(wizardSupport);
			if (conditions[i] != null) {
				conditions[i].build(wizardSupport);
			}
		}
		ProductBuilderSupport productSupport = new ProductBuilderSupport();
		for (int i = 0; i < products.getActions().size(); i++) {
			((ProductAction) products.getActions().get(i)).build(productSupport);
		}

		// run phase
		stopped = false;
		for (int i = 0; i < beans.length; i++) {
			if (!beans[i].isActive() || (conditions[i] != null && !conditions[i].isMet())) {
				continue;
			}
			wizard.setCurrentBean(beans[i]);
			WizardBeanEvent event = new WizardBeanEvent(wizard);
			if (beans[i] instanceof WizardAction) {
				((WizardAction) beans[i]).execute(event);
				if (beans[i] instanceof InstallAction) {
					awaitThreads(before);
				}
			} else if (((WizardPanel) beans[i]).queryEnter(event) && !exit((WizardPanel) beans[i], def, event, swing)) {
				stopped = true;
				break;
			}
		}
		return wizard;
	}

	/**
	 * The install step stays current until the threads the beans started in this run are done;
	 * the JDK's own threads, such as the Swing event thread, are not waited for.
	 */
	private static void awaitThreads(Set before) throws InterruptedException {
		for (Iterator it = Thread.getAllStackTraces().keySet().iterator(); it.hasNext(); ) {
			Thread thread = (Thread) it.next();
			if (!before.contains(thread) && thread.getClass().getClassLoader() != null) {
				thread.join();
			}
		}
	}

	/** Gives the panel what the user enters, then leaves it; false when the panel refuses. */
	private static boolean exit(final WizardPanel panel, Properties def, final WizardBeanEvent event, boolean swing) throws Exception {
		String id = panel.getBeanId();
		if (panel instanceof UserInputPanel) {
			UserInputField[] fields = ((UserInputPanel) panel).getFields();
			for (int n = 0; n < fields.length; n++) {
				if (def.getProperty(id + ".input." + n) != null) {
					fields[n].setValue(def.getProperty(id + ".input." + n));
				}
			}
		}
		if (Boolean.valueOf(def.getProperty(id + ".accept")).booleanValue()) {
			((LicensePanel) panel).setSelection(1);
		}
		Class view;
		try {
			view = Class.forName(panel.getClass().getName() + "SwingImpl");
		} catch (ClassNotFoundException e) {
			view = null;
		}
		if (!swing || view == null) {
			return panel.queryExit(event);
		}
		ApprovalPanelSwingImpl impl = (ApprovalPanelSwingImpl) view.newInstance();
		impl.setPanel(panel);
		impl.initialize(event);
		final JDialog dialog = new JDialog((Frame) null, id, true);
		final boolean[] next = { false };
		JButton nextButton = new JButton("Next");
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				next[0] = panel.queryExit(event);
				if (next[0]) {
					dialog.dispose();
				}
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(nextButton);
		buttons.add(cancel);
		dialog.getContentPane().add(impl.getContentPane(), BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setVisible(true);
		return next[0];
	}

	private static Object create(Properties def, String id) throws Exception {
		Object bean = Class.forName(def.getProperty(id + ".class")).newInstance();
		configure(bean, def, id + ".");
		return bean;
	}

	/**
	 * Sets the properties given under the prefix through the bean's setters: String, String[] as a
	 * comma list, boolean, int, or an array of beans given as its length, each element under
	 * prefix.name.N. A name that is no property goes into the bean's extended properties.
	 */
	private static void configure(Object bean, Properties def, String prefix) throws Exception {
		PropertyDescriptor[] pds = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
		Hashtable extended = new Hashtable();
		for (Enumeration e = def.propertyNames(); e.hasMoreElements(); ) {
			String key = (String) e.nextElement();
			String name = key.substring(Math.min(prefix.length(), key.length()));
			if (!key.startsWith(prefix) || name.indexOf('.') >= 0 || name.equals("class") || name.equals("if") || name.equals("accept")) {
				continue;
			}
			String text = def.getProperty(key);
			PropertyDescriptor pd = null;
			for (int i = 0; i < pds.length; i++) {
				if (pds[i].getName().equals(name) && pds[i].getWriteMethod() != null) {
					pd = pds[i];
				}
			}
			if (pd == null) {
				extended.put(name, text);
				continue;
			}
			Class type = pd.getPropertyType();
			Object value = text;
			if (type == boolean.class) {
				value = Boolean.valueOf(text);
			} else if (type == int.class) {
				value = Integer.valueOf(text);
			} else if (type == String[].class) {
				value = text.length() == 0 ? new String[0] : text.split(",");
			} else if (type.isArray()) {
				value = Array.newInstance(type.getComponentType(), Integer.parseInt(text));
				for (int n = 0; n < Array.getLength(value); n++) {
					Object element = type.getComponentType().newInstance();
					configure(element, def, key + "." + n + ".");
					Array.set(value, n, element);
				}
			}
			pd.getWriteMethod().invoke(bean, new Object[] { value });
		}
		for (Enumeration e = extended.keys(); e.hasMoreElements(); ) {
			Object name = e.nextElement();
			((WizardBean) bean).getExtendedProperties().put(name, extended.get(name));
		}
	}

	private static String[] list(Properties def, String key) {
		String value = def.getProperty(key, "");
		return value.length() == 0 ? new String[0] : value.split(",");
	}
}
