/*
 * Guice module that wires the URCap domain APIs into the application's dependency graph. The
 * no-argument constructor takes one SystemAPI from the URCap facade and casts it to the program,
 * installation and user-interface views; the other constructor accepts the four views directly.
 * configure() reads models and factories off those views and binds them as instances. It builds by
 * hand the I/O, TCP, pose and feature services that share collaborators, and links the remaining
 * interfaces to implementations for Guice to construct on demand.
 */
package com.albevan.robot.ur.ioc;

import com.google.inject.AbstractModule;
import com.albevan.gui.swing.keyboard.KeyboardFactory;
import com.albevan.gui.ur.keyboard.UrKeyboardFactory;
import com.albevan.gui.ur.undoRedoManager.SwingUtilitiesWrappedUndoRedoManager;
import com.albevan.robot.core.AlbevanPoseFactory;
import com.albevan.robot.core.feature.FeaturePointService;
import com.albevan.robot.core.io.AnalogInputAliasNameService;
import com.albevan.robot.core.io.AnalogInputService;
import com.albevan.robot.core.io.BooleanInputService;
import com.albevan.robot.core.io.CombinedDigitalOutputService;
import com.albevan.robot.core.io.DigitalInputService;
import com.albevan.robot.core.io.DigitalOutputAliasNameService;
import com.albevan.robot.core.io.DigitalOutputScriptAddressProvider;
import com.albevan.robot.core.io.IntegerInputService;
import com.albevan.robot.core.io.ModbusDigitalOutputService;
import com.albevan.robot.core.io.StandardDigitalOutputService;
import com.albevan.robot.core.robotMovement.MoveRobotController;
import com.albevan.robot.core.robotMovement.RobotPoseConverter;
import com.albevan.robot.core.tcp.TcpService;
import com.albevan.robot.core.variable.NamedVariableProvider;
import com.albevan.robot.ur.Polyscope5UrSimDetector;
import com.albevan.robot.ur.UrSimDetector;
import com.albevan.robot.ur.feature.UrFeaturePointService;
import com.albevan.robot.ur.io.IoFilterFactory;
import com.albevan.robot.ur.io.UrAnalogInputAliasNameService;
import com.albevan.robot.ur.io.UrAnalogInputService;
import com.albevan.robot.ur.io.UrBooleanInputService;
import com.albevan.robot.ur.io.UrCombinedDigitalOutputService;
import com.albevan.robot.ur.io.UrDigitalInputService;
import com.albevan.robot.ur.io.UrDigitalOutputAliasNameService;
import com.albevan.robot.ur.io.UrDigitalOutputScriptAddressProvider;
import com.albevan.robot.ur.io.UrInputServiceFactory;
import com.albevan.robot.ur.io.UrModbusDigitalOutputService;
import com.albevan.robot.ur.io.UrModbusIntegerInputService;
import com.albevan.robot.ur.io.UrStandardDigitalOutputService;
import com.albevan.robot.ur.pose.UrAlbevanPoseFactory;
import com.albevan.robot.ur.robotMovement.UrMoveRobotController;
import com.albevan.robot.ur.robotMovement.UrPoseConverter;
import com.albevan.robot.ur.tcp.UrTcpService;
import com.albevan.robot.ur.variable.UrVariableProvider;
import com.ur.urcap.api.domain.InstallationAPI;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.SystemAPI;
import com.ur.urcap.api.domain.URCapAPIFacade;
import com.ur.urcap.api.domain.UserInterfaceAPI;
import com.ur.urcap.api.domain.feature.FeatureModel;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.program.nodes.ProgramNodeFactory;
import com.ur.urcap.api.domain.robot.RobotModel;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.userinteraction.UserInteraction;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.robot.movement.RobotMovement;
import com.ur.urcap.api.domain.value.PoseFactory;
import com.ur.urcap.api.domain.value.ValueFactoryProvider;
import com.ur.urcap.api.domain.value.jointposition.JointPositionFactory;
import com.ur.urcap.api.domain.variable.VariableModel;

public class PolyscopeIocModule extends AbstractModule {

    /**
     * There are four views of the platform API. With the no-argument constructor, all four refer
     * to the same object.
     */
    private final SystemAPI _systemApi;
    private final ProgramAPI _programApi;
    private final InstallationAPI _installationApi;
    private final UserInterfaceAPI _userInterfaceApi;


    /**
     * In this path one SystemAPI object serves as all four views. The casts therefore throw
     * ClassCastException unless that object also implements ProgramAPI, InstallationAPI and
     * UserInterfaceAPI.
     */
    @SuppressWarnings("UnusedDeclaration")
    public PolyscopeIocModule(){
        _systemApi = URCapAPIFacade.getSystemAPI();
        _programApi = (ProgramAPI) _systemApi;
        _installationApi = (InstallationAPI) _systemApi;
        _userInterfaceApi = (UserInterfaceAPI) _systemApi;
    }

    /**
     * Takes the four views separately, so they need not be the same object.
     */
    public PolyscopeIocModule(SystemAPI systemApi,
                              ProgramAPI programApi,
                              InstallationAPI installationApi,
                              UserInterfaceAPI userInterfaceApi){
        _systemApi = systemApi;
        _programApi = programApi;
        _installationApi = installationApi;
        _userInterfaceApi = userInterfaceApi;
    }

    @Override
    protected void configure() {
        // Instance bindings hand these exact objects to every injection point; nothing here
        // creates new API objects.
        bind(ProgramAPI.class).toInstance(_programApi);
        bind(SystemAPI.class).toInstance(_systemApi);
        bind(InstallationAPI.class).toInstance(_installationApi);

        // The model is fetched once and bound as an instance, so Polyscope5UrSimDetector, which
        // injects RobotModel, sees this same model.
        final RobotModel robotModel = _systemApi.getRobotModel();

        bind(RobotModel.class).toInstance(robotModel);
        // This is a linked binding with no scope declared here, so Guice builds a fresh
        // Polyscope5UrSimDetector for each injection and passes it the RobotModel bound above.
        bind(UrSimDetector.class).to(Polyscope5UrSimDetector.class);

        UserInteraction userInteraction = _userInterfaceApi.getUserInteraction();
        bindUserInteraction(userInteraction);

        // One filter factory is shared by the input-service factory and by every I/O service built
        // below.
        IoFilterFactory ioFilterFactory = new IoFilterFactory();

        IOModel ioModel = _programApi.getIOModel();

        // The input services receive this factory rather than the IOModel; only the two digital
        // output services get ioModel itself.
        UrInputServiceFactory urInputServiceFactory = new UrInputServiceFactory(ioModel,ioFilterFactory);

        DigitalInputService digitalInputService = new UrDigitalInputService(urInputServiceFactory,ioFilterFactory);
        bind(DigitalInputService.class).toInstance(digitalInputService);
        bind(AnalogInputService.class).toInstance(new UrAnalogInputService(urInputServiceFactory,ioFilterFactory));
        bind(BooleanInputService.class).toInstance(new UrBooleanInputService(urInputServiceFactory, ioFilterFactory));
        StandardDigitalOutputService standardDigitalOutputService =
                new UrStandardDigitalOutputService(ioModel,
                                                   ioFilterFactory);
        bind(StandardDigitalOutputService.class).toInstance(standardDigitalOutputService);

        ModbusDigitalOutputService modbusDigitalOutputService =
                new UrModbusDigitalOutputService(ioModel,
                                                 ioFilterFactory);
        bind(ModbusDigitalOutputService.class).toInstance(modbusDigitalOutputService);
        IntegerInputService integerInputService = new UrModbusIntegerInputService(urInputServiceFactory,
                                                                                  ioFilterFactory);


        bind(IntegerInputService.class).toInstance(integerInputService);
        // Guice constructs these implementations, so their constructor dependencies must be
        // resolvable from bindings in this module. Any of them that injects a service bound above
        // receives the single instance created here.
        bind(CombinedDigitalOutputService.class).to(UrCombinedDigitalOutputService.class);
        bind(DigitalOutputAliasNameService.class).to(UrDigitalOutputAliasNameService.class);
        bind(AnalogInputAliasNameService.class).to(UrAnalogInputAliasNameService.class);
        bind(DigitalOutputScriptAddressProvider.class).to(UrDigitalOutputScriptAddressProvider.class);

        ProgramModel programModel = _programApi.getProgramModel();

        VariableModel urVariableModel = _programApi.getVariableModel();
        bind(VariableModel.class).toInstance(urVariableModel);
        bind(NamedVariableProvider.class).to(UrVariableProvider.class);
        bind(IOModel.class).toInstance(_programApi.getIOModel());
        bind(FeatureModel.class).toInstance(_programApi.getFeatureModel());
        bind(ProgramModel.class).toInstance(programModel);


        // This provider is the source of both the pose factory and the joint-position factory used
        // below.
        ValueFactoryProvider valueFactoryProvider = _programApi.getValueFactoryProvider();
        bind(ValueFactoryProvider.class).toInstance(valueFactoryProvider);
        // albevanPoseFactory is shared by urAlbevanPoseFactory and the TCP service.
        // urAlbevanPoseFactory is in turn shared by the TCP and feature point services.
        AlbevanPoseFactory albevanPoseFactory = new AlbevanPoseFactory();
        // The platform pose factory is wrapped into urAlbevanPoseFactory and is also bound
        // directly as PoseFactory further down.
        PoseFactory urPoseFactory = valueFactoryProvider.getPoseFactory();
        UrAlbevanPoseFactory urAlbevanPoseFactory = new UrAlbevanPoseFactory(albevanPoseFactory,urPoseFactory);

        // Built by hand because it needs the TCP model from the program view, the TCP contribution
        // model from the installation view, and both pose factories.
        TcpService tcpService = new UrTcpService(_programApi.getTCPModel(),
                                                 _installationApi.getTCPContributionModel(),
                                                 albevanPoseFactory,
                                                 urAlbevanPoseFactory);
        bind(TcpService.class).toInstance(tcpService);

        JointPositionFactory urJointPositionFactory = valueFactoryProvider.getJointPositionFactory();
        bind(JointPositionFactory.class).toInstance(urJointPositionFactory);
        bind(PoseFactory.class).toInstance(urPoseFactory);

        // These implementations are built by Guice, so they can depend on RobotMovement,
        // PoseFactory and the other instances bound in this module.
        bind(MoveRobotController.class).to(UrMoveRobotController.class);
        bind(RobotPoseConverter.class).to(UrPoseConverter.class);

        // Combines the installation's feature contribution model with the program's feature model,
        // converting poses through the shared urAlbevanPoseFactory.
        bind(FeaturePointService.class).toInstance(new UrFeaturePointService(_installationApi.getFeatureContributionModel(),
                                                                             _programApi.getFeatureModel(),
                                                                             urAlbevanPoseFactory));


        // The node factory comes from the same ProgramModel instance that is bound above.
        ProgramNodeFactory programNodeFactory = programModel.getProgramNodeFactory();

        bind(ProgramNodeFactory.class).toInstance(programNodeFactory);

        // Only the wrapper is bound, so every injected UndoRedoManager goes through
        // SwingUtilitiesWrappedUndoRedoManager rather than the platform manager.
        UndoRedoManager undoRedoManager = new SwingUtilitiesWrappedUndoRedoManager(_programApi.getUndoRedoManager());

        bind(UndoRedoManager.class).toInstance(undoRedoManager);

    }

    /**
     * Binds the interaction object, and the keyboard input factory, input validation factory and
     * robot movement taken from it, as instances. It then links KeyboardFactory to
     * UrKeyboardFactory, which Guice builds on demand.
     */
    private void bindUserInteraction(UserInteraction userInteraction){
        bind(UserInteraction.class).toInstance(userInteraction);
        bind(KeyboardInputFactory.class).toInstance(userInteraction.getKeyboardInputFactory());
        bind(InputValidationFactory.class).toInstance(userInteraction.getInputValidationFactory());
        bind(RobotMovement.class).toInstance(userInteraction.getRobotMovement());

        bind(KeyboardFactory.class).to(UrKeyboardFactory.class);
    }


}
