package com.elsalix.vehiclemanager.viewmodel;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.elsalix.vehiclemanager.fragment.BaseFragment;

/**
 * Names a fragment class and its arguments, so a host can keep it in its own arguments and bake
 * the fragment again after being recreated.
 */
public class FragmentRecipe implements Parcelable {
    private final String fragmentClassName;
    private final Bundle args;

    public FragmentRecipe(Class<? extends BaseFragment> fragmentClass, Bundle args) {
        this(fragmentClass.getName(), args);
    }

    private FragmentRecipe(String fragmentClassName, Bundle args) {
        this.fragmentClassName = fragmentClassName;
        this.args = args;
    }

    /**
     * Creates a new instance of the fragment, with a copy of the arguments.
     */
    public BaseFragment bakeFragment(Context context) {
        Bundle fragmentArgs = args != null ? new Bundle(args) : null;
        return (BaseFragment) Fragment.instantiate(context, fragmentClassName, fragmentArgs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fragmentClassName);
        dest.writeBundle(args);
    }

    public static final Creator<FragmentRecipe> CREATOR = new Creator<FragmentRecipe>() {
        @Override
        public FragmentRecipe createFromParcel(Parcel source) {
            return new FragmentRecipe(source.readString(), source.readBundle(FragmentRecipe.class.getClassLoader()));
        }

        @Override
        public FragmentRecipe[] newArray(int size) {
            return new FragmentRecipe[size];
        }
    };
}
