package com.ixnebex.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A simplified regular expression capable filter "?" matches any
 * one character and "*" matches any number of characters.
 */
public class SimpleFilter {

    private List _fileMaskList = new ArrayList();
    private boolean _reverseMatch;
    
    /**
     * Constructor, whatever is passed in that is not null will be listed in the filter.
     * @param filter the filter to use, can contain ? and *.
     * @param reverse whether to reverse match or now.
     */
    public SimpleFilter(String filter, boolean reverse) {  
        // A null filter leaves the list empty, so matches always returns false, or true in reverse
        // mode.
        if (filter != null) {
            _fileMaskList.add(filter);
        }
        
        _reverseMatch = reverse;
    }
    
    /**
     * Constructor.
     * @param filters a list of strings that are the filter to use, can contain ? and *.
     * @param reverse whether to reverse match or now.
     */
    public SimpleFilter(List filters, boolean reverse) {  
        _fileMaskList.addAll(filters);
        _reverseMatch = reverse;
    }
    
    /**
     * Returns true if the given string matches in the specified filter.
     * @param data the string to check.
     * @return true if there is a match and false if there is not.
     */
    public boolean matches(String data) {
        boolean accepted = false;
        
        for(int i = 0; i < _fileMaskList.size(); i++) {       
            String fileMask = (String)_fileMaskList.get(i);
        
            accepted = matches(data, fileMask);
            
            // Any hit ends the search; in reverse mode it rejects, otherwise it accepts.
            if (accepted) {
                break;
            }
        }
        
        if (_reverseMatch) {
            return !accepted;
        }
        
        return accepted;      
    }
    
    private boolean matches(String data, String fileMask) {

        int dataPos =0;
        int maskPos = 0;
        
        // The loop ends when either the mask or the data runs out; the checks after the loop
        // decide whether both were used up.
        for(maskPos=0; maskPos < fileMask.length() && dataPos < data.length(); maskPos++) {
            switch(fileMask.charAt(maskPos)) {
            case '?':
                dataPos++;
                continue;
            case '*':
                // A trailing "*" takes in the rest of the data.
                if(maskPos == fileMask.length()-1) {
                    // wildcard is at end so everything will match...      
                    dataPos = data.length();
                    continue;
                }
                
                // look for ending string.
                int ns = fileMask.indexOf('*',maskPos+1);
                int nq = fileMask.indexOf('?',maskPos+1);
                // The "> 1" tests treat a wildcard at index 0 or 1 as absent, so masks with a
                // wildcard that early may pick the wrong literal end.
                if (nq > 1 && ((ns > 1 && nq < ns) || ns <= 1)) {
                    ns = nq;
                }
                
                // Two adjacent wildcards after a "*", such as "**" or "*?", always fail to match.
                if(ns - maskPos == 1) {
                    // more than one '*' in a row so error.
                    return false;
                }
                
                if(ns - maskPos < 1) {                    
                    ns = fileMask.length();
                }
                
                // This is the literal text between the "*" and the next wildcard, or the end of
                // the mask; every occurrence from dataPos is tried. For example, mask "*.jar" on
                // "a.jar.jar" fails with ".jar" at 1 and then matches with ".jar" at 5.
                String regtxt = fileMask.substring(maskPos+1,ns);
                
                // The rest of the mask is checked against the rest of the data; the shared
                // leading character keeps later wildcard positions above 1, as in the full mask.
                nq = data.indexOf(regtxt,dataPos);
                while(nq != -1) {
                    if(matches("#" + data.substring(nq+regtxt.length()), "#" + fileMask.substring(ns))) {
                        return true;
                    }
                    nq = data.indexOf(regtxt,nq+1);
                }
                return false;
            default:
                /* fileMask[maskPos] != ? or * so check against the data string
                 * characters.
                 */
                if(fileMask.charAt(maskPos) != data.charAt(dataPos)) {
                    return false;
                }
                dataPos++;
                continue;
            }
        }

        // Data used up with only a trailing "*" left counts as a match, so "abc*" matches "abc".
        if (dataPos == data.length() && maskPos == fileMask.length() -1
                  && fileMask.charAt(maskPos) == '*') {
              maskPos++;
          }
    
        if(dataPos == data.length() && maskPos == fileMask.length()) {
            // no error found, so match is found
            return true;
        } 
        
        return false;
    }
}
