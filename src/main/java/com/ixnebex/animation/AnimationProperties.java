package com.ixnebex.animation;

import com.ixnebex.model.Project;

import java.io.File;

/**
 * Preferences for the animation package.
 * 
 * 
 */

public class AnimationProperties
{
    /**
     * This default equals the "5" fallback used when reading MinIntegerDigits.
     */
    private static final int MIN_INTEGER_DIGITS = 5;

    /**
     * Gets the default storage directory for the animated frames
     * @return The default folder "{user.home}/Animation/{ProjectName}"
     */
    public static final String getDefaultAnimationStorageDirectory()
    {
        String dir = System.getProperty("user.home");
        dir += File.separator + "Animation";
        // Without a current project the frames go straight into {user.home}/Animation.
        if (Project.getCurrentProject() != null)
        {
            dir += File.separator + Project.getCurrentProject().getName();
        }
        return dir;
    }
    
    /**
     * gets Default Minimum Integer Digits for the JPG File Name
     * on Animation
     * @return the default number of digits
     */
    public static int getDefaultMinimumIntegerDigits()
    {
        return MIN_INTEGER_DIGITS;
    }
}
