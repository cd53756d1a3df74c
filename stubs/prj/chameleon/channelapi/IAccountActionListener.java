// Stand-in for the channel framework's account listener (the host program that loads this SDK).
package prj.chameleon.channelapi;

public interface IAccountActionListener {
    void onAccountLogout();
}
