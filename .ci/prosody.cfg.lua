-- Prosody config for the app's chat push (Debian's prosody, Smack 3.2.1 without SASL or TLS).
-- Start (project root):  PROSODY_WORK="$PWD/target/prosody" prosody --config .ci/prosody.cfg.lua -D
-- Stop:  kill "$(cat target/prosody/prosody.pid)"   (Prosody removes the pid file when it has stopped)
-- Data (accounts), pid file and logs go to $PROSODY_WORK (default: $PWD/target/prosody).
local work = os.getenv("PROSODY_WORK") or ((os.getenv("PWD") or ".") .. "/target/prosody")
os.execute("mkdir -p '" .. work .. "'")

run_as_root = true
daemonize = true
data_path = work
pidfile = work .. "/prosody.pid"
log = { info = work .. "/prosody.log", error = work .. "/prosody.err" }
storage = "internal"
certificates = work
authentication = "internal_hashed"

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_interfaces = { "127.0.0.1" }
c2s_direct_tls_ports = {}
s2s_ports = {}
s2s_direct_tls_ports = {}
component_ports = {}
http_ports = {}
https_ports = {}

c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true

modules_enabled = { "roster", "disco", "ping", "posix", "register", "legacyauth" }
modules_disabled = { "tls", "s2s" }

VirtualHost "127.0.0.1"
