/* Stand-in for the installer framework's service builder support. */
package com.installshield.wizard.service;

import com.installshield.archive.ArchiveBuilderSupport;

public class ServiceBuilderSupport extends ArchiveBuilderSupport {
}
