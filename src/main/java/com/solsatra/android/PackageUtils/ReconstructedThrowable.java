/*
 * Throwable whose stack trace is rebuilt from a text record rather than captured: fields split on
 * the literal "////" come in groups of class, method, file and line number.
 */
package com.solsatra.android.PackageUtils;

import java.util.regex.Pattern;

public final class ReconstructedThrowable extends Throwable {
    private StackTraceElement[] stackTraceElements;

    public ReconstructedThrowable(String stackTraceInfo) {
            String[] lines = stackTraceInfo.split(Pattern.quote("////"));
            // Fields left over after the last full group are ignored, so 9 fields make 2 frames; a
            // non-numeric line field throws NumberFormatException.
            int levels = lines.length / 4;
            stackTraceElements = new StackTraceElement[levels];

            int i = 0;
            while (i < levels) { 
                String declaringClass  = lines[(i << 2)];
                String methodName	   = lines[(i << 2) + 1];
                String fileName		   = lines[(i << 2) + 2];
                int line			   = Integer.parseInt(lines[(i << 2) + 3]);
	            stackTraceElements[i] = new StackTraceElement(declaringClass, methodName, fileName, line);
        		i++;
            }
    }

    @Override
    public final StackTraceElement[] getStackTrace() {
        return stackTraceElements;
    }
}
