// Stand-in for the AUS uploader's dependency interface (not served): gives the environment.
package com.uploader.export;

public interface IUploaderDependency {

    IUploaderEnvironment getEnvironment();
}
