/*
 * Stand-in for the installer framework's wizard bean condition. With evaluate 1 the condition must
 * hold for its bean to run; with any other value it must not.
 */
package com.installshield.wizard;

import com.installshield.util.Log;
import com.installshield.wizard.service.ServiceBuilderSupport;

import java.util.Dictionary;
import java.util.Hashtable;

public abstract class WizardBeanCondition implements Log {
	private int evaluate = 1;
	private WizardBean wizardBean = null;

	protected abstract boolean evaluateTrueCondition();

	public boolean isMet() {
		return evaluateTrueCondition() == (evaluate == 1);
	}

	public int getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(int evaluate) {
		this.evaluate = evaluate;
	}

	public WizardBean getWizardBean() {
		return wizardBean;
	}

	public void setWizardBean(WizardBean bean) {
		wizardBean = bean;
	}

	public void logEvent(Object source, String type, Object message) {
		System.err.println(type + ": " + source.getClass().getName() + ": " + message);
	}

	public void build(WizardBuilderSupport support) {
		build((ServiceBuilderSupport) support);
	}

	public void build(ServiceBuilderSupport support) {
	}

	public Dictionary buildCategories() {
		return new Hashtable();
	}
}
