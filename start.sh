#!/usr/bin/env bash
# Starts the program: the stand-in servers, then the app's launcher under Robolectric (which stands
# in for the device), driven by commands typed on stdin (see README.md, "Start").
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -ntp -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test
# The graphics runtime (png) takes the first fonts/ folder on the class path: its own, not an AAR's empty one.
exec java -Drobolectric.usePreinstrumentedJars=false ${APP_OPTS:-} \
    -cp "$(tr : '\n' < target/test-classpath.txt | grep nativeruntime-dist-compat):target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
    com.calvodex.desktopcentral.AppConsole
