/*
 * Implements TcpService over a TCP model and a TCP contribution model. It keeps these together
 * with a general pose factory and a UR pose factory, all four handed in by the constructor and
 * held in final fields.
 */
package com.albevan.robot.ur.tcp;

import com.albevan.robot.core.AlbevanPoseFactory;
import com.albevan.robot.core.tcp.TcpService;
import com.albevan.robot.ur.pose.UrAlbevanPoseFactory;
import com.ur.urcap.api.domain.tcp.TCPContributionModel;
import com.ur.urcap.api.domain.tcp.TCPModel;

public class UrTcpService implements TcpService {

    private final TCPModel _tcpModel;
    private final TCPContributionModel _tcpContributionModel;
    private final AlbevanPoseFactory _albevanPoseFactory;
    private final UrAlbevanPoseFactory _urAlbevanPoseFactory;

    /**
     * Stores each argument as given; none is checked for null.
     */
    public UrTcpService(TCPModel tcpModel, TCPContributionModel tcpContributionModel,
                        AlbevanPoseFactory albevanPoseFactory, UrAlbevanPoseFactory urAlbevanPoseFactory) {
        _tcpModel = tcpModel;
        _tcpContributionModel = tcpContributionModel;
        _albevanPoseFactory = albevanPoseFactory;
        _urAlbevanPoseFactory = urAlbevanPoseFactory;
    }
}
