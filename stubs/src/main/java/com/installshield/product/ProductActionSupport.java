/* Stand-in for the installer framework's product action support: the state of the running install. */
package com.installshield.product;

import com.installshield.util.OperationState;

public class ProductActionSupport {
	private OperationState operationState = new OperationState();

	public OperationState getOperationState() {
		return operationState;
	}
}
